/*
 * Collects up to four typed digits in the inherited fields, with decimalPosition tracking the next
 * slot, and composes them into an int on demand. A leading zero is ignored, and input after the
 * fourth digit is dropped. DeleteOne only steps the position back; the old digit stays stored, but
 * GetResult ignores it and the next setNum overwrites it.
 */
package com.software.altemic.countbattle;

public class UserResult extends Number {

    int decimalPosition = 1;
    int result = 0;

    public void setNum(int inputNumber)
    {
        switch (decimalPosition)
        {
            case 1: if (inputNumber!=0) {setFirstNumber(inputNumber);decimalPosition = 2;} break;
            case 2: setSecondNumber(inputNumber); decimalPosition = 3; break;
            case 3: setThirdNumber(inputNumber); decimalPosition = 4; break;
            case 4: setFourthNumber(inputNumber); decimalPosition = 5; break;
        }
    }

    /**
     * Uses only the decimalPosition - 1 digits entered so far; for example, entering 4, 0 and 7
     * leaves position 4 and gives 407.
     */
    public int GetResult()
    {
        int result = 0;
        switch (decimalPosition)
        {
            case 1: result = 0;break;
            case 2: result = firstNumber;break;
            case 3: result = 10*firstNumber + secondNumber;break;
            case 4: result = 100* firstNumber + 10* secondNumber + thirdNumber;break;
            case 5: result = 1000 * firstNumber + 100 * secondNumber + 10*thirdNumber + fourthNumber;break;
        }
        return result;
    }

    public void ClearResult()
    {
        Clear();
        decimalPosition = 1;
    }

    public void DeleteOne()
    {
        switch(decimalPosition)
        {
            case 1: decimalPosition = 1;break;
            case 2:
                decimalPosition = 1;break;
            case 3:
                decimalPosition = 2;break;
            case 4:
                decimalPosition = 3;break;
            case 5:
                decimalPosition = 4; break;
        }
    }


}
