/*
 * A protocol request whose body message and response class are supplied after construction,
 * through its Builder. create makes the request, each setter changes that same instance, and build
 * returns it without copying, so setters called after build still change the returned request.
 * buildBody and getBodyResponseClass return whatever was set, or null if nothing was.
 */
package com.tencent.bible.transform;

import com.google.protobuf.nano.MessageNano;

/**
 * 延时协议请求
 */
public final class LazyProtocolRequest extends TransformProtocolRequest {
    MessageNano message;
    Class<? extends MessageNano> messageClass;

    private LazyProtocolRequest(int cmd) {
        super(cmd);
    }

    @Override
    protected MessageNano buildBody() {
        return message;
    }

    @Override
    protected Class<? extends MessageNano> getBodyResponseClass() {
        return messageClass;
    }

    public static final class Builder {
        LazyProtocolRequest r;

        private Builder() {
        }

        public static Builder create(int cmd) {
            Builder builder = new Builder();
            builder.r = new LazyProtocolRequest(cmd);

            return builder;
        }

        public Builder setMessageClass(Class<? extends MessageNano> c) {
            r.messageClass = c;
            return this;
        }

        public Builder setMessage(MessageNano message) {
            r.message = message;
            return this;
        }

        public LazyProtocolRequest build() {
            return r;
        }
    }
}
