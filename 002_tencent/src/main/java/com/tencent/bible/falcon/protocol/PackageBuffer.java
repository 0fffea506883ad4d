/*
 * Reassembles a received byte stream into length-delimited packets. onReceive appends bytes to a
 * growable buffer, then parsePackets uses getPacketLen to read the length of the packet at the
 * front. Each complete packet goes to the sink, and the remaining bytes shift forward. An
 * incomplete front packet leaves its length in pendingPacketLen, which reportReadTimeout maps to
 * an error code.
 */
package com.tencent.bible.falcon.protocol;

import app_protos.CSHead;

import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.util.Convert;
import com.tencent.mtgp.proto.ProtoUtil;
import com.tencent.bible.falcon.util.log.FLog;

/**
 * @class PackageBuffer
 * 1.自带缓冲区
 * 2.解析各种收到的包
 *
 */


public class PackageBuffer
{
    private static String logTag = "PackageBuffer";
    /**
     * Bytes [0, position) hold data that has not yet been delivered, and position is also the next
     * write index.
     */
    byte[]  buffer = null;
    int     position = 0;

    private PackageBufferSink   sink = null;

    /**
     * Length of the incomplete packet at the front, or 0 when none is pending; only
     * reportReadTimeout reads it.
     */
    private int pendingPacketLen = 0;

    public PackageBuffer(PackageBufferSink q, int initialBufferSize)
    {
        try{
            sink = q;
            buffer = new byte[initialBufferSize];
        } catch(OutOfMemoryError e) {
            FLog.logWarn(logTag, "PackageBuffer init failed", e);
        }
    }

    //丢弃n个字节位置，后面的字节往前移动
    private void discardBytes(int n)
    {
        if(null != buffer)
        {
            // Callers pass n no greater than position. For example, position 30 and n 20 moves the
            // 10 trailing bytes to indices 0-9 and leaves position at 10.
            int count = position - n;
            position = 0;
            for(int i = 0; i < count; ++i)
            {
                buffer[position++] = buffer[n + i];
            }
        }
    }

    //接收到包
    public void onReceive(byte[] array) throws PackageParseExecption
    {
        //当前缓冲区为null，直接丢弃
        if(null == buffer)
        {
            FLog.logWarn(logTag,"onRev null buffer ");
            return;
        }

        int recvLen = array.length;
        FLog.logWarn(logTag,"onRev buffer :" + recvLen);

        byte[] tempArray;
        // When free space is too small, the buffer grows to exactly position + recvLen: length
        // 1024, position 1000 and 100 received gives a 1100-byte buffer filled to 1100.
        if(buffer.length - position < recvLen){
            FLog.logWarn(logTag,String.format("buffer len:%d position:%d recvLen:%d",buffer.length,position,recvLen));
            try
            {
                tempArray = new byte[position + recvLen];
                System.arraycopy(buffer, 0, tempArray, 0, position);
                System.arraycopy(array, 0, tempArray, position, recvLen);

                buffer = tempArray;
                position += recvLen;
            } catch(OutOfMemoryError e)
            {
                // If the larger buffer cannot be allocated, the received bytes are not stored and
                // parsing runs only on what was already buffered.
                FLog.logWarn(logTag, "append new byte fail", e);
            }
        }else {
            System.arraycopy(array, 0, buffer, position, recvLen);
            position += recvLen;
        }

        //解析包
        parsePackets();
    }

    //获得要解析的包长度
    private int getPacketLen() throws PackageParseExecption{
        //当前缓存区的字节总数小于包头的长度，暂不解析
        if(position < 5)
        {
            if(position != 0)
            {
                FLog.logWarn(logTag,"getPacketLen position(" + position+ ") < TCP_PACKAGE_HEADER_LENGTH(5)");
            }
            // Fewer than 5 bytes cannot hold the header, so -1 tells parsePackets to wait for more
            // data.
            return -1;
        }

        //判断是否为http包
        if(BufferUtil.isHttpPacket(buffer))
        {
            FLog.logWarn(logTag, "HTTP CONTENT : " + Convert.bytesToString(buffer, 2048));
            // A buffer starting with HTTP is rejected with -10517, and so is any buffer without a
            // 6 at byte 2, checked below.
            throw new PackageParseExecption("wrong packet，cannot find http header end",-10517);
        }

        //判断是否为falcon包，头有6
        if(!BufferUtil.isFalconHead(buffer))
        {
            FLog.logWarn(logTag, "not falcon head: " + Convert.bytesToHexString(buffer, 2048));
            throw new PackageParseExecption("wrong packet，not falcon head",-10517);
        }

        //包长度
        return Convert.getPacketLength(buffer);
    }

    //解析包
    //  解析一个完整的包
    //  解析半包
    private void parsePackets() throws PackageParseExecption
    {
        while(true)
        {
            int packetLen = getPacketLen();
            if(packetLen == -1)
            {
                pendingPacketLen = 0;
                FLog.logWarn(logTag, "parsePacket finish or failed, packetLen = -1");
                return;
            }

            if(packetLen < 5) {
                throw new PackageParseExecption("wrong packetlen = " + packetLen,-10517);
            }

            //收到半包
            if (packetLen > position)
            {
                //缓存下半包长度
                pendingPacketLen = packetLen;

                //打印日志
                FLog.logWarn(logTag, String.format("receive half package packetLen:%d position:%d",packetLen,position));

                //从缓存中获得包头（CSHead）的长度，包头已完整时先解析包头
                int bodyTotalLen = Convert.readShort(buffer, 3);
                // bodyTotalLen, read from bytes 3-4, is the CSHead size. With a size of 20, the
                // head is parsed once 25 bytes are buffered, so the sink gets acode before the
                // body arrives.
                if(position >= 5 + bodyTotalLen)
                {
                    FLog.logWarn(logTag, "package size = " + packetLen + " position = " + position);
                    //解析包头，看下acode，方便上报
                    CSHead head = ProtoUtil.parseFromRange(CSHead.class, buffer, 5, bodyTotalLen);
                    if (head != null) {
                        if (null != sink) {
                            sink.onPacketFinished(head.acode);
                        }
                    }
                }
                break;
            }
            FLog.logWarn(logTag, "parsePacket packetLen = " + packetLen);

            //下面说明收到一个完整的包，分配一个数组，然后从缓存中拷贝给那个新数组
            byte[] array = new byte[packetLen];
            // The copy gives the sink its own array, because discardBytes below overwrites the
            // front of the buffer.
            System.arraycopy(buffer, 0, array, 0, packetLen);
            if(null != sink) {
                sink.onPacketReceived(array);
            }

            //丢弃缓存中刚刚解析成功的包，以便缓存，等着接收下一个包
            discardBytes(packetLen);
            pendingPacketLen = 0;
        }
    }

    public void reportReadTimeout() {
        int errCode = -11000;
        // Buckets the pending length: over 1024 gives -11001, 513-1024 gives -11002, 1-512 gives
        // -11003, and 0 gives -11000. For example, 700 pending bytes yields -11002.
        if (pendingPacketLen > 1024) {
            errCode = -11001;
        } else if (pendingPacketLen > 512) {
            errCode = -11002;
        } else if (pendingPacketLen > 0) {
            errCode = -11003;
        }
        FalconReporter.reportEvent("read.timout.pkg.status", errCode, 0L);
    }

    public void reset() {
        // Drops buffered bytes by moving the write position back to 0; the array itself is kept
        // for reuse.
        position = 0;
    }
}
