package com.software.altemic.countbattle;

public class Multiply extends OperationBase {

    String opSymbol() {
        return " x ";
    }

    /**
     * The third number holds the product. For example, 6 and 7 give 42.
     */
    public void setNumbers(Level lev)
    {
        num.setFirstNumber(random.getOne(lev));
        num.setSecondNumber(random.getAnother(lev, num.getFirstNumber()));
        num.setThirdNumber(num.getFirstNumber() * num.getSecondNumber());
    }

}
