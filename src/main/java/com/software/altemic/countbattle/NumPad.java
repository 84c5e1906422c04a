/*
 * Defines an enumeration with exactly two constants, Full and YesNo.
 */
package com.software.altemic.countbattle;

public enum NumPad
{
    Full,
    YesNo
}
