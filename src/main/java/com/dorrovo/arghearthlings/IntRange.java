/*
 * Holds an integer range [from, to] whose input values are divided by a scale factor and floored
 * when the range is built. The range is parsed from strings such as "10" or "10-15", or derived
 * from a plain value or from another range. value() returns the single value when both ends are
 * equal, and otherwise a random value between them. clear() resets the ends but keeps the factor,
 * and assign copies the ends and the factor.
 */
package com.dorrovo.arghearthlings;

import java.util.List;

public class IntRange
{
	private double factor;

	public long from;
	public long to;

	IntRange() {}

	IntRange(final long fromIn, final double factorIn)
	{
		final long _from = fromIn;
		final double _factor = factorIn;

		factor = _factor;
		from = _from;
		to = from;
	}

	IntRange(final String rangeStringIn, final double factorIn)
	{
		final String _rangeString  = rangeStringIn;
		final double _factor       = factorIn;

		factor = _factor;

		parseRangeString(_rangeString);
	}

	public static IntRange newIntRange(final String rangeStringIn, final double factorIn)
	{
		final String _rangeString  = rangeStringIn;
		final double _factor       = factorIn;

		return (new IntRange(_rangeString, _factor));
	}

	public static IntRange newIntRangeWithInt(final long valueIn, final double factorIn)
	{
		final long _value = valueIn;
		final double _factor = factorIn;

		// Starts from a "0" range so the factor is set, then overwrites both ends with floor(value
		// / factor); e.g. value 9, factor 2 gives 4..4.
		final IntRange _result = IntRange.newIntRange("0", _factor);

		_result.from = (long) Math.floor(_value / _factor);
		_result.to = (long) Math.floor(_value / _factor);

		return (_result);
	}

	public static IntRange newIntRangeWithRange(final IntRange rangeIn, final double factorIn)
	{
		final IntRange _range = rangeIn;
		final double _factor = factorIn;

		final IntRange _result = IntRange.newIntRange("0", _factor);

		// The source ends are divided again by the new factor; e.g. a 5..7 range with factor 2
		// becomes 2..3.
		_result.from = (long) Math.floor(_range.from / _factor);
		_result.to = (long) Math.floor(_range.to / _factor);

		return (_result);
	}

	public void assign(final IntRange intRangeIn)
	{
		final IntRange _intRange = intRangeIn;

		from = _intRange.from;
		to = _intRange.to;
		factor = _intRange.factor;
	}

	public void clear()
	{
		from = 0;
		to = 0;
	}

	public void parseRangeString(final String rangeString)
	{
		final List<String> values = AEStringUtils.split(rangeString, "-");
		final long _from = AEXmlTools.DTEnsureLong(values.get(0), 0L);
		// A single number gives from == to; the 0L argument is the fallback handed to DTEnsureLong
		// for each part.
		final long _to = values.size() > 1 ? AEXmlTools.DTEnsureLong(values.get(1), 0L) : _from;

		// Long divided by double is floating-point division; e.g. "10-15" with factor 2 gives from
		// 5 and to 7.
		from = (long) Math.floor(_from / factor);
		to = (long) Math.floor(_to / factor);
	}

	public long value()
	{
		final long diff = Math.abs(to - from);
		if (diff == 0) {
			return (from);
		}

		// Math.random() is below 1, so the result lies in [min, min + diff); for 5..7 this yields
		// 5 or 6.
		final double _value = Math.random() * diff + Math.min(from, to);
		return ((long) Math.floor(_value));
	}

}
