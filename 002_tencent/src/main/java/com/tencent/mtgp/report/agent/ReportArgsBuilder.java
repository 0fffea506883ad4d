package com.tencent.mtgp.report.agent;

import java.util.HashMap;

public class ReportArgsBuilder {

	private HashMap<Integer, Object> args;

	public ReportArgsBuilder() {
		args = new HashMap<>();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, Object> getArgs() {
		return args;
	}

	/**
	 * Each putArg method ignores null values, so an earlier value stored under that key is kept.
	 */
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
}
