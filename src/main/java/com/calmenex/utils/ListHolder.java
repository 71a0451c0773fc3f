/*
 * A class with no fields; constructing one keeps nothing.
 */
package com.calmenex.utils;

import java.util.LinkedList;

public class ListHolder
{
	public ListHolder()
	{
		new LinkedList<>();
	}
}
