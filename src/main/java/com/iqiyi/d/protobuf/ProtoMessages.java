/*
 * Declares a protobuf nano message with no fields; merging reads tags and skips each field until
 * input ends.
 */
package com.iqiyi.d.protobuf;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ProtoMessages {
    public static final class NanoMessage extends MessageNano {

        /** has no fields: every field read is skipped */
        @Override
        public NanoMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // A zero tag marks the end of input, and parseUnknownField returns false on an
                // end-group tag, which also stops the merge.
                if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
    }
}
