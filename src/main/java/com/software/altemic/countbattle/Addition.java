package com.software.altemic.countbattle;

/**
 * Subclass of OperationBase that changes the operation symbol and set the numbers appropriately.
 */
public class Addition extends OperationBase {
    String opSymbol() {
        return " + ";
    }
    /**
     * The third number holds the answer to first + second. For example, 4 and 7 give 11.
     */
    public void setNumbers(Level lev){
    num.setFirstNumber(random.getOne(lev));
    num.setSecondNumber(random.getAnother(lev,num.getFirstNumber()));

        num.setThirdNumber(num.getFirstNumber()+num.getSecondNumber());
    }
}
