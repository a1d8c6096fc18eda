/*
 * Holds a number and a hit count that starts at zero.
 */
package com.melverio.duck2;

public class Sorce {
	public int number;
    public int hits= 0;
}
