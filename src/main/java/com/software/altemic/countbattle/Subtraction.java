/*
 * Builds a subtraction question whose answer is never negative. It draws two different numbers
 * from the level range, puts the larger one first and stores their difference in the third slot,
 * so 3 and 8 give 8 - 3 = 5.
 */
package com.software.altemic.countbattle;

public class Subtraction extends OperationBase
{
    @Override
    String opSymbol(){
        return " - ";
    }

    @Override
    public  void setNumbers(Level currentLevel)
    {
        int first = random.getOne(currentLevel);
        int second = random.getAnother(currentLevel,first);

        int bigger;
        int smaller;

        if (first > second)
        {
            bigger = first;
            smaller = second;
        }
        else
        {
            bigger = second;
            smaller = first;
        }
        num.setFirstNumber(bigger);
        num.setSecondNumber(smaller);

        num.setThirdNumber(bigger-smaller);
    }
}
