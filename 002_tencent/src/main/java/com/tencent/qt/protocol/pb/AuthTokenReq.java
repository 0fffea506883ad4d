/*
 * Protobuf nano message with sixteen fields, numbered 1 to 16 in declaration order, and its own
 * parse, write and size logic. clear sets every field to zero or the shared empty byte array and
 * resets the cached size, and the constructor calls it so a new message starts in that state.
 * writeTo and computeSerializedSize must skip exactly the same fields because the size feeds
 * length prefixes. Field 1 is written even when empty, while every other field is left out at its
 * default. Parsing overwrites fields as their tags arrive and skips unknown ones.
 */
package com.tencent.qt.protocol.pb;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.util.Arrays;

public final class AuthTokenReq extends MessageNano {
	
	/**
	 * Field 1, bytes; unlike every other field it is always serialized, even when empty.
	 */
	public byte[] tokenData;
	
	/**
	 * Int fields carry uint32 values, so values of 2^31 or more appear negative in Java but keep
	 * their bits on the wire.
	 */
	public int tokenType;
	
	/**
	 * Field 3, carried as uint64 in a signed long, so values above Long.MAX_VALUE appear negative.
	 */
	public long timestamp;
	
	public int appId;
	
	public int platformId;
	
	public byte[] signature;
	
	public int errorCode;
	
	public byte[] nonce;
	
	public int flags;
	
	public int version;
	
	public byte[] extraData;
	
	public byte[] deviceInfo;
	
	public int retryCount;
	
	public byte[] ticket;
	
	public byte[] sourceId;
	
	public byte[] checksum;
	
	public AuthTokenReq() {
		clear();
	}
	public AuthTokenReq clear() {
		// Byte fields default to the shared EMPTY_BYTES, and writeTo compares contents with
		// Arrays.equals, so any zero-length array also counts as unset.
		this.tokenData = WireFormatNano.EMPTY_BYTES;
		
		this.tokenType = 0;
		
		this.timestamp = 0;
		
		this.appId = 0;
		
		this.platformId = 0;
		
		this.signature = WireFormatNano.EMPTY_BYTES;
		
		this.errorCode = 0;
		
		this.nonce = WireFormatNano.EMPTY_BYTES;
		
		this.flags = 0;
		
		this.version = 0;
		
		this.extraData = WireFormatNano.EMPTY_BYTES;
		
		this.deviceInfo = WireFormatNano.EMPTY_BYTES;
		
		this.retryCount = 0;
		
		this.ticket = WireFormatNano.EMPTY_BYTES;
		
		this.sourceId = WireFormatNano.EMPTY_BYTES;
		
		this.checksum = WireFormatNano.EMPTY_BYTES;
		
		// -1 marks the cached size as unknown, so the next size query recomputes it instead of
		// reusing a stale value.
		this.cachedSize = -1;
		return this;
	}


	public AuthTokenReq mergeFromInput(CodedInputByteBufferNano input) throws java.io.IOException {
		
		for(;;) {
			// Each tag is the field number shifted left three bits plus the wire type: 10 is field
			// 1 with type 2 (length-delimited), 24 is field 3 with type 0 (varint) and 130 is
			// field 16 with type 2.
			int tag = input.readTag();
			switch(tag) {
				// A tag of 0 means the input has ended.
				case 0:
					return this;
				default:{
					// Unknown tags are skipped, and a false result from parseUnknownField also
					// stops parsing.
					if (!WireFormatNano.parseUnknownField(input, tag))
                    	return this;
					break;
				}
				// A repeated tag overwrites the earlier value, so the last occurrence wins.
				case 10: {
					this.tokenData = input.readBytes();
					break;
				}
				case 16: {
					this.tokenType = input.readUInt32();
					break;
				}
				case 24: {
					this.timestamp = input.readUInt64();
					break;
				}case 32: {
					this.appId = input.readUInt32();
					break;
				}case 40: {
					this.platformId = input.readUInt32();
					break;
				}
				case 50: {
					this.signature = input.readBytes();
					break;
				}case 56: {
					this.errorCode = input.readUInt32();
					break;
				}
				case 66: {
					this.nonce = input.readBytes();
					break;
				}
				case 72: {
					this.flags = input.readUInt32();
					break;
				}case 80: {
					this.version = input.readUInt32();
					break;
				}
				case 90: {
					this.extraData = input.readBytes();
					break;
				}case 98: {
					this.deviceInfo = input.readBytes();
					break;
				}
				case 104: {
					this.retryCount = input.readUInt32();
					break;
				}
				case 114: {
					this.ticket = input.readBytes();
					break;
				}case 122: {
					this.sourceId = input.readBytes();
					break;
				}
				case 130: {
					this.checksum = input.readBytes();
					break;
				}
			}
		}
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
			
		// Written unconditionally, so an empty tokenData still costs two bytes: tag 10 and length
		// 0.
		output.writeBytes(1, this.tokenData);
		// Numeric fields are left out at 0, the same default clear sets, so a reader gets the same
		// value either way.
		if(this.tokenType != 0)
			output.writeUInt32(2, this.tokenType);
		if(this.timestamp != 0)
			output.writeUInt64(3, this.timestamp);
		if(this.appId != 0)
			output.writeUInt32(4, this.appId);
		if(this.platformId != 0)
			output.writeUInt32(5, this.platformId);
		if(!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(6, this.signature);
		if(this.errorCode != 0)
			output.writeUInt32(7, this.errorCode);
		if (!Arrays.equals(this.nonce, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(8, this.nonce);
		if(this.flags != 0)
			output.writeUInt32(9, this.flags);
		if(this.version != 0)
			output.writeUInt32(10, this.version);
		if (!Arrays.equals(this.extraData, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(11, this.extraData);
		if(!Arrays.equals(this.deviceInfo, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(12, this.deviceInfo);
		if(this.retryCount != 0)
			output.writeUInt32(13, this.retryCount);
		if(!Arrays.equals(this.ticket, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(14, this.ticket);
		if(!Arrays.equals(this.sourceId, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(15, this.sourceId);
		if(!Arrays.equals(this.checksum, WireFormatNano.EMPTY_BYTES))
			output.writeBytes(16, this.checksum);
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		// Starts from the base size and adds exactly the fields writeTo emits; any difference
		// would make length prefixes built from this size wrong.
		int size = super.computeSerializedSize();

		// Always counted, to match the unconditional write of field 1.
		size += CodedOutputByteBufferNano.computeBytesSize(1, this.tokenData);
		if(this.tokenType != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(2, this.tokenType);
		if(this.timestamp != 0)
			size += CodedOutputByteBufferNano.computeUInt64Size(3, this.timestamp);
		if (this.appId != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(4, this.appId);
		if(this.platformId != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(5, this.platformId);
		if(!Arrays.equals(this.signature, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(6, this.signature);
		if(this.errorCode != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(7, this.errorCode);
		if(!Arrays.equals(this.nonce, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(8, this.nonce);
		if(this.flags != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(9, this.flags);
		if (this.version != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(10, this.version);
		if(!Arrays.equals(this.extraData, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(11, this.extraData);
		if(!Arrays.equals(this.deviceInfo, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(12, this.deviceInfo);
		if(this.retryCount != 0)
			size += CodedOutputByteBufferNano.computeUInt32Size(13, this.retryCount);
		if (!Arrays.equals(this.ticket, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(14, this.ticket);
		if (!Arrays.equals(this.sourceId, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(15, this.sourceId);
		// Field 16 needs a two-byte tag because 130 exceeds 127, the largest value a single varint
		// byte holds, and computeBytesSize accounts for that.
		if(!Arrays.equals(this.checksum, WireFormatNano.EMPTY_BYTES))
			size += CodedOutputByteBufferNano.computeBytesSize(16, this.checksum);
		return size;
	}

	@Override
	public MessageNano mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
		// Merges into this instance instead of replacing it, so fields absent from the input keep
		// their current values.
		return mergeFromInput(input);
	}
	
}
