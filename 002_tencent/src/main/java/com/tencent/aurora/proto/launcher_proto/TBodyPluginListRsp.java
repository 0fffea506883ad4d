/*
 * Returns a page of plugin results: a repeated TPluginBaseInfo list at field 1, plus a total count
 * and the page index. writeTo emits the list first, skipping null elements, then always writes
 * both integers; computeSerializedSize mirrors this. parseFrom appends each run of field-1 entries
 * to what pluginInfos already holds, so two mergeFrom calls concatenate the lists while the
 * integers keep the last value read.
 */
package com.tencent.aurora.proto.launcher_proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class TBodyPluginListRsp extends MessageNano {
	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws java.io.IOException {
		return this.parseFrom(codedInputByteBufferNano);
	}
	
	/**
	 * Starts as the shared empty array after reset. Parsing replaces it with a new, longer array
	 * and never grows it in place.
	 */
	public TPluginBaseInfo[] pluginInfos;
	public int totalCount;
	public int pageIndex;
	
	public TBodyPluginListRsp() {
		this.reset();
	}

	public TBodyPluginListRsp reset() {
		this.pluginInfos = TPluginBaseInfo.emptyArray();
		this.totalCount = 0;
		this.pageIndex = 0;
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
		if (this.pluginInfos != null && this.pluginInfos.length > 0) {
			for (int x = 0; x < this.pluginInfos.length; ++x) {
				TPluginBaseInfo p = this.pluginInfos[x];
				if (p != null) {
					output.writeMessage(1, p);
				}
			}
		}

		// Both integers are written even when zero, so these two fields alone add four bytes to an
		// empty page: tags 16 and 24, each followed by a varint 0.
		output.writeInt32(2, this.totalCount);
		output.writeInt32(3, this.pageIndex);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.pluginInfos != null && this.pluginInfos.length > 0) {
			for (int x = 0; x < this.pluginInfos.length; ++x) {
				TPluginBaseInfo p = this.pluginInfos[x];
				if (p != null) {
					size += CodedOutputByteBufferNano.computeMessageSize(1, p);
				}
			}
		}

		size += CodedOutputByteBufferNano.computeInt32Size(2, this.totalCount);
		size += CodedOutputByteBufferNano.computeInt32Size(3, this.pageIndex);
		return size;
	}

	public TBodyPluginListRsp parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		while (true) {
			int tag = input.readTag();
			TPluginBaseInfo[] infos;
			int count;
			switch (tag) {
				case 0: {
					return this;
				}
				// Tag 10 is (1 << 3) | 2: field 1, length-delimited.
				case 10: {
					// Append the run of repeated entries to the existing array
					count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
					int i;
					if (this.pluginInfos == null) {
						i = 0;
					} else {
						i = this.pluginInfos.length;
					}

					// Example: appending a run of 2 to an array of 4 gives length 6. The loop
					// fills index 4 and consumes the next tag, then index 5 is filled below.
					infos = new TPluginBaseInfo[count + i];
					if (i != 0) {
						System.arraycopy(this.pluginInfos, 0, infos, 0, i);
					}

					while (i < infos.length - 1) {
						infos[i] = new TPluginBaseInfo();
						input.readMessage(infos[i]);
						input.readTag();
						++i;
					}
					// The final entry of the run is read outside the loop, so input.readTag() runs once
					// per entry except the last.
					infos[i] = new TPluginBaseInfo();
					input.readMessage(infos[i]);
					this.pluginInfos = infos;
					break;
				}
				case 16: {
					this.totalCount = input.readInt32();
					break;
				}
				case 24: {
					this.pageIndex = input.readInt32();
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
