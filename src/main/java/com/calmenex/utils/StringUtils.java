/*
 * Static string helpers over shared pools. format borrows a StringFormatter from the FormatterPool
 * and returns it afterwards, builders are lent and returned through builderPool, and safeToString
 * maps null to "".
 */
package com.calmenex.utils;

import androidx.annotation.NonNull;

import java.util.Random;

public class StringUtils
{
	private static final Random random = new Random();
	@NonNull
	private static final StringBuilderPool builderPool = new StringBuilderPool();
	private final static ListHolder listHolder = new ListHolder();
	private static final FormatterPool formatterPool = new FormatterPool();

	@NonNull
	public static StringBuilder obtainBuilder(int desiredCapacity)
	{
		return builderPool.obtain(desiredCapacity);
	}

	@NonNull
	public static String format(String pattern, Object ... args) {
		StringFormatter formatter = formatterPool.obtain();
		String result = formatter.format(pattern, args);
		formatterPool.recycle(formatter);
		return result;
	}

	@NonNull
	public static String toStringAndRecycle(@NonNull StringBuilder stringBuilder)
	{
		return builderPool.recycle(stringBuilder);
	}

	@NonNull
	public static String safeToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
