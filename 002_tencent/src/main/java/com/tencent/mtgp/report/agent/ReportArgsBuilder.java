/*
 * Collects report arguments in a map keyed by small integer slots, with named setters on top of
 * the raw putArg methods. Every setter returns the builder, so calls can be chained.
 */
package com.tencent.mtgp.report.agent;

import java.util.HashMap;

public class ReportArgsBuilder {

	/**
	 * Null values are never stored, so a missing key means the slot was not set. Setting a slot
	 * twice keeps the last value.
	 */
	private HashMap<Integer, Object> args;

	public ReportArgsBuilder() {
		args = new HashMap<>();
	}

	/**
	 * This returns the live map, so changes the caller makes show up in the builder.
	 */
	public HashMap<Integer, Object> getArgs() {
		return args;
	}

	public ReportArgsBuilder putArg10(Object value) {
		if (value != null) {
			this.args.put(10, value);
		}
		return this;
	}

	public ReportArgsBuilder putArg11(Object value) {
		if (value != null) {
			this.args.put(11, value);
		}
		return this;
	}

	public ReportArgsBuilder putArg12(Object value) {
		if (value != null) {
			this.args.put(12, value);
		}
		return this;
	}

	public ReportArgsBuilder putArg13(Object value) {
		if (value != null) {
			this.args.put(13, value);
		}
		return this;
	}

	public ReportArgsBuilder putArg14(Object value) {
		if (value != null) {
			this.args.put(14, value);
		}
		return this;
	}

	public ReportArgsBuilder putArg17(Object value) {
		if (value != null) {
			this.args.put(17, value);
		}
		return this;
	}

	/** Command id (arg 10, commandid). */
	public ReportArgsBuilder setCommand(String command) {
		return putArg10(command);
	}

	/** Result code (arg 11, resultcode). */
	public ReportArgsBuilder setResultCode(int resultCode) {
		// The int is boxed to an Integer, while setCostTime and setSize store Long values.
		return putArg11(resultCode);
	}

	/** Cost in ms (arg 12, tmcost). */
	public ReportArgsBuilder setCostTime(long costTime) {
		return putArg12(costTime);
	}

	/** Bytes received (arg 14, rspsize). */
	public ReportArgsBuilder setSize(long size) {
		return putArg14(size);
	}

	/** User id (arg 9, touin); replaces the collector client's uid for this report. */
	public ReportArgsBuilder setUserId(Object userId) {
		if (userId != null) {
			this.args.put(9, userId);
		}
		return this;
	}
}
