/*
 * Base for arithmetic questions: a subclass's setNumbers fills num with two operands in the first
 * and second slots and the answer in the third. getFakeResult builds an alternative answer offset
 * from that third slot.
 */
package com.software.altemic.countbattle;

public abstract class OperationBase {

    RandomNumber random = new RandomNumber();
    public Number num = new Number();

    private int FakeResult = 0;

    public int getResult()
    {
        return  num.getThirdNumber();
    }

    public int getFirst()
    {
        return num.getFirstNumber();
    }

    public int getSecond()
    {
        return num.getSecondNumber();
    }

    public Number getNumbers()
    {
        return num;
    }

    /**
     * Draws an offset in [fakeRangeFrom, fakeRangeTo), negates it on a coin flip and adds it to
     * the stored answer, caching the sum for the no-argument overload. For example, answer 12,
     * offset 3 and flip 0 give 9.
     */
    public int getFakeResult(Level currentLevel)
    {
        int randomNumber = random.getRandomNumber(currentLevel.getFakeRangeFrom(), currentLevel.getFakeRangeTo());

        // upper bound is exclusive, so this yields 0 or 1
        int addORsubtract = random.getRandomNumber(0,2);

        switch (addORsubtract)
        {
            case 0: randomNumber = -randomNumber; break;
            case 1: break;
        }
        FakeResult = num.getThirdNumber() + randomNumber;
        return FakeResult;
    }

    public int getFakeResult()
    {
        return FakeResult;
    }

    abstract String opSymbol();

    public abstract void setNumbers(Level currentLevel);
}
