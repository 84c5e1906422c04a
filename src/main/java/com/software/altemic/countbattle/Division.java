package com.software.altemic.countbattle;

public class Division extends OperationBase {
    String opSymbol() {
        return " / ";
    }
    /**
     * The dividend is built as a product so the quotient is always whole. For example, 3 and 4
     * give 12 / 3 with answer 4.
     */
    public void setNumbers(Level lev){
        int tempFirst=random.getOne(lev);
        int tempSecond = random.getAnother(lev, tempFirst);
        int tempThird = tempFirst * tempSecond;

        num.setFirstNumber(tempThird);
        num.setSecondNumber(tempFirst);
        num.setThirdNumber(tempSecond);
    }

}
