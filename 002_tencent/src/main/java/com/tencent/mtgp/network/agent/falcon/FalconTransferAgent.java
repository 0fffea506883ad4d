/*
 * Sends a ProtocolRequest through the shared FalconClient and routes the outcome back to that
 * request. transfer copies the request's fields into TransferArgs with the logged-in uin and no
 * compression, and returns the sequence number at once. The completion callback moves the work
 * onto the thread pool. There, a zero falcon code with a body goes to handleResponse, and every
 * other case goes to onError.
 */
package com.tencent.mtgp.network.agent.falcon;

import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.network.ClientCode;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.dependence.NetworkDependence;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

public class FalconTransferAgent implements TransferAgent
{

    @Override
    public int transfer(final ProtocolRequest request)
    {
        // Both marks are taken at the same moment because this agent hands the request straight to
        // the client.
        request.markQueueStart();
        request.markNetworkStart();

        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setAccountUid(NetworkDependence.getInstance().getLoginManager().getLoginUin());
        args.setCommand(request.getCmd());
        args.setNeedCompress(false);
        args.setTimeout(request.getTimeout());
        // The request data is cast to byte[], so any other payload type throws ClassCastException
        // here, before anything is sent.
        args.setBusiData((byte[]) request.getRequestData());
        args.setClientSeqNo(request.getSeqNo());
        args.setAsync(request.isAsync());
        args.setRetryCount(request.getRetryCount());

        LogUtil.logf("FalconTransferAgent",
                "Send request [cmd:%d,clientSeq:%d,timeout:%d]",
                request.getCmd(),
                request.getSeqNo(),
                request.getTimeout());


        FalconClientInn.getInstance().getClient().transfer(args, new RemoteCallback.TransferCallback()
        {
            @Override
            public void onTransfer(RemoteData.TransferArgs args, final RemoteData.TransferResult result)
            {
                // Handling of the result runs as a pool job rather than inside the client's
                // callback.
                ThreadPool.getInstance().submit(new ThreadPool.Job<Void>()
                {
                    @Override
                    public Void run(ThreadPool.JobContext jc)
                    {

                        int mainErrCode = result.getFalconCode();
                        int bizErrCode = 0;
                        String errMsg = "";
                        final int cmd = request.getCmd();
                        // Falcon code 0 means transport success, and the business code and message
                        // then come from the parsed response.
                        if (mainErrCode == 0)
                        {
                            final byte[] buffer = result.getBizBuffer();
                            if (buffer != null)
                            {
                                ProtocolResponse resp = request.handleResponse(buffer.length, buffer);
                                bizErrCode = resp.getCode();
                                errMsg = resp.getMessage();
                            }
                            else
                            {
                                // Transport success with no body is reported as client code -1001,
                                // which is looked up under the resource name error_minor_1001.
                                request.onError(-1001, ClientCode.getErrorStringWithDebugInfo(cmd, -1001));
                            }
                        }
                        else
                        {
                            // A transport failure reports the falcon code itself, and bizErrCode
                            // stays 0 in the log line.
                            errMsg = ClientCode.getErrorString(mainErrCode);
                            request.onError(mainErrCode, ClientCode.formatErrorString(errMsg, cmd, mainErrCode));
                        }
                        LogUtil.log("FalconTransferAgent",
                                String.format("onTransferFinished --> [cmd:%d,mainErrCode:%d,bizErrCode:%d,errMsg:%s]",
                                        cmd, mainErrCode, bizErrCode, errMsg));
                        return null;
                    }
                });
            }
        });
        // Returned before any response arrives. The outcome reaches the request only through
        // handleResponse or onError.
        return request.getSeqNo();


    }
}
