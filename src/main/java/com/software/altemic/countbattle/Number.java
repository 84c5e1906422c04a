/*
 * Holds four int values in package-private fields that start at zero. They can be set one at a
 * time, all at once through the four-argument constructor or setNumber, reset by Clear and
 * compared field by field. Subclasses and same-package code also read the fields directly.
 */
package com.software.altemic.countbattle;

public class Number
{
    public void setFirstNumber(int FirstNumber) {
        firstNumber = FirstNumber;
    }

    public void setSecondNumber(int SecondNumber) {
        secondNumber = SecondNumber;
    }

    public void setThirdNumber(int ThirdNumber) { thirdNumber = ThirdNumber; }

    public void setFourthNumber(int FourthNumber)
    {
        fourthNumber = FourthNumber;
    }

    /**
     * The varargs array must hold at least three values, which fill the second to fourth fields in
     * order. With fewer, ArrayIndexOutOfBoundsException is thrown after earlier fields were
     * already assigned, and any extra values are ignored.
     */
    public void setNumber(int FirstNumber,int... more)
    {
        firstNumber = FirstNumber;
        secondNumber = more[0];
        thirdNumber = more[1];
        fourthNumber = more[2];
    }

    int firstNumber;
    int secondNumber;
    int thirdNumber;
    int fourthNumber;

    public int getFirstNumber()
    {
        return firstNumber;
    }

    public int getSecondNumber()
    {
        return secondNumber;
    }

    public int getThirdNumber() { return thirdNumber; }

    public int getFourthNumber() { return fourthNumber; }

    public void Clear()
    {
        firstNumber = 0;secondNumber = 0; thirdNumber = 0;
        fourthNumber = 0;
    }

    /**
     * Takes a Number rather than Object, so it overloads equals instead of overriding it; it is
     * true only when all four fields match.
     */
    public boolean equals(Number num)
    {
        return num.getFirstNumber() == getFirstNumber() &&
                num.getSecondNumber() == getSecondNumber() &&
                num.getThirdNumber() == getThirdNumber() &&
                num.getFourthNumber() == getFourthNumber();
    }

    public Number(int FirstNumber, int SecondNumber, int ThirdNumber, int FourthNumber)
    {
        firstNumber = FirstNumber;
        secondNumber = SecondNumber;
        thirdNumber = ThirdNumber;
        fourthNumber = FourthNumber;
    }

    public Number() {

    }
}
