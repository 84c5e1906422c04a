/*
 * Keeps a running point total: a correct answer adds points, and a wrong one subtracts them with a
 * floor at zero, so 5 points minus 8 leaves 0.
 */
package com.software.altemic.countbattle;

public class Score {

    private Level currentLevel;
    int currentPoints = 0;

    public void updatePoints (boolean ifCorrect, int addPoints)
    {
        if (ifCorrect)
        {
            currentPoints+=addPoints;
        }
        else
        {
            if (currentPoints-addPoints<= 0){ currentPoints = 0;}
            else {currentPoints-=addPoints;}
        }
    }

    public void Clear()
    {
        currentPoints = 0;
    }

    public int getPoints()
    {
        return currentPoints;
    }
}
