/*
 * Supplies random ints for question generation, all drawn through getRandomNumber(min, max) from
 * one shared Random, plus rerolling helpers that exclude given values and an in-place shuffle.
 */
package com.software.altemic.countbattle;

import java.util.ArrayList;
import java.util.Random;

public class RandomNumber {

    Random random = new Random();

    public  int getOne(Level currentLevel)
    {
        int min = currentLevel.getRangeFrom();
        int max = currentLevel.getRangeTo();
        int rand = getRandomNumber(min,max);

        // Rerolls until the value is neither 1 nor 10, so the level's range must contain some
        // other value.
        while(rand == 1 || rand == 10)
        {
            rand = getRandomNumber(min,max);
        }
        return rand;
    }

    /**
     * Returns min plus nextInt(max - min), so results lie in [min, max); max must exceed min,
     * otherwise nextInt throws IllegalArgumentException.
     */
    public  int getRandomNumber(int min, int max){
       int randomNumber = random.nextInt(max - min );

        return randomNumber + min;
    }

    public int getAnother(Level currentLevel, int oldNumber)
    {
        int differentNumber;
        do
        {
            differentNumber = getOne(currentLevel);
        }while (differentNumber == oldNumber);

        return differentNumber;
    }

    public int getRandomNumber(int min, int max, int[] old)
    {
        ArrayList<Integer> oldNumbers = new ArrayList<>();
         for (int x:old
             ) {oldNumbers.add(x); }

        int rand = getRandomNumber(min, max);

        // At least one value in [min, max) must be absent from old for this loop to finish.
        while (oldNumbers.contains(rand))
        {
            rand = getRandomNumber(min,max);
        }

        return rand;
    }

    public int[] shuffleArray(int[] ar)
    {
        Random rnd = new Random();
        // Walks from the last slot down, swapping each slot with a random one at or before it; the
        // caller's array is changed in place and the same reference is returned.
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }

        return ar;
    }
}
