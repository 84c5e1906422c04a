package com.software.altemic.countbattle;

/**
 * The digits the keypad buttons button0 to button9 enter, in order or shuffled.
 */
public class RefreshKeyboard {

    public int[] getDefaultNumbers() {
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    }

    public int[] getMixedNumbers() {
        return new RandomNumber().shuffleArray(getDefaultNumbers());
    }
}
