package com.software.altemic.countbattle;

/**
 * Declaration order fixes ordinal(): Yes is 0 and No is 1.
 */
public enum Answer {
    Yes,No
}
