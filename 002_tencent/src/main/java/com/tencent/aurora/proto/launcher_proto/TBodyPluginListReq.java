/*
 * Requests a page of plugins using a page index and size, a platform code, an optional name query,
 * flags, and a repeated list of TPluginVerInfo entries at field 6. writeTo and
 * computeSerializedSize walk the fields in the same order with the same skip rules, so the
 * computed size matches the bytes written. parseFrom merges input into the current state: scalars
 * and the string are overwritten, while repeated entries are appended to the array.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyPluginListReq extends MessageNano {	
	
	/**
	 * Set to the empty array by reset, not null. Null elements inside it are skipped on write and
	 * size.
	 */
	public TPluginVerInfo[] pluginVerInfos;
	public int pageIndex;
	public int pageSize;
	public int platform;
	public String queryName;
	public int flags;
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	public TBodyPluginListReq() {
		this.reset();
	}

	public TBodyPluginListReq reset() {
		this.pageIndex = 0;
		this.pageSize = 0;
		this.platform = 0;
		// The empty string is the default, and writeTo omits field 4 while queryName equals it.
		this.queryName = "";
		this.flags = 0;
		this.pluginVerInfos = TPluginVerInfo.emptyArray();
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		output.writeInt32(1, this.pageIndex);
		output.writeInt32(2, this.pageSize);
		output.writeInt32(3, this.platform);
		if (!this.queryName.equals("")) {
			output.writeString(4, this.queryName);
		}

		if (this.flags != 0) {
			output.writeInt32(5, this.flags);
		}

		// Each non-null element becomes its own field-6 record. With three entries of which one is
		// null, two length-delimited records are written.
		if (this.pluginVerInfos != null && this.pluginVerInfos.length > 0) {
			for (int x = 0; x < this.pluginVerInfos.length; ++x) {
				TPluginVerInfo v = this.pluginVerInfos[x];
				if (v != null) {
					output.writeMessage(6, v);
				}
			}
		}

		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		size += CodedOutputByteBufferNano.computeInt32Size(1, this.pageIndex);
		size += CodedOutputByteBufferNano.computeInt32Size(2, this.pageSize);
		size += CodedOutputByteBufferNano.computeInt32Size(3, this.platform);
		if (!this.queryName.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(4, this.queryName);
		}

		if (this.flags != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(5, this.flags);
		}

		if (this.pluginVerInfos != null && this.pluginVerInfos.length > 0) {
			for (int x = 0; x < this.pluginVerInfos.length; ++x) {
				TPluginVerInfo v = this.pluginVerInfos[x];
				if (v != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(6, v);
				}
			}
		}

		return size;
	}

	public TBodyPluginListReq parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			TPluginVerInfo[] infos;
			int count;
			switch (tag) {
				case 0: {
					return this;
				}
				case 8: {
					this.pageIndex = input.readInt32();
					break;
				}

				case 16: {
					this.pageSize = input.readInt32();
					break;
				}

				case 24: {
					this.platform = input.readInt32();
					break;
				}
				// Tag 34 is (4 << 3) | 2: field 4, length-delimited.
				case 34: {
					this.queryName = input.readString();
					break;
				}
				case 40: {
					this.flags = input.readInt32();
					break;
				}
				case 50: {
					// Append the run of repeated entries to the existing array
					count = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
					int i;
					if (this.pluginVerInfos == null) {
						i = 0;
					} else {
						i = this.pluginVerInfos.length;
					}

					// Example: with 2 existing entries and a run of 3 on the wire, the new array
					// has 5 slots. Slots 0 and 1 are copied, and slots 2 to 4 are filled from the
					// input.
					infos = new TPluginVerInfo[count + i];
					if (i != 0) {
						System.arraycopy(this.pluginVerInfos, 0, infos, 0, i);
					}

					// The final entry is read after the loop, so input.readTag() runs once for every
					// entry except the last.
					while (i < infos.length - 1) {
						infos[i] = new TPluginVerInfo();
						input.readMessage(infos[i]);
						input.readTag();
						++i;
					}

					// Here i equals infos.length - 1. The run always includes the entry whose tag
					// was just read, so this slot exists, and skipping readTag leaves the next tag
					// for the outer loop.
					infos[i] = new TPluginVerInfo();
					input.readMessage(infos[i]);
					this.pluginVerInfos = infos;
					break;
				}
				default: {
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
				}
			}
		}
	}
}
