/*
 * Contract for sending one protocol request and getting an int back.
 */
package com.tencent.mtgp.network.agent;

import com.tencent.mtgp.network.request.ProtocolRequest;

public interface TransferAgent
{
    int transfer(final ProtocolRequest req);
}
