/*
 * Turns IMMessage objects into bytes and back for the Netty pipeline. encode picks the optional
 * fields and the length size from the message. decode reads as many whole frames as the buffer
 * holds and rewinds at a partial frame until more bytes arrive.
 */
package com.lanlador.im.net.netty;

import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImPacket;
import com.lanlador.im.module.request.IMMessage;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageCodec;

/**
 * Frames an {@link IMMessage} on the wire: version byte, flag byte (ImPacket's flag bits: 0x20
 * SynSequence present, 0x10 four-byte length), command byte, the SynSequence (int) when present,
 * the body length (int or short) and the JSON body. Frames of unknown commands are skipped.
 */
public class ImPacketCodec extends ByteToMessageCodec<IMMessage> {
    public static final byte VERSION = 1;

    @Override
    protected void encode(ChannelHandlerContext ctx, IMMessage msg, ByteBuf out) {
        byte[] body = msg.getBody() == null ? new byte[0] : msg.getBody();
        // A body of exactly 32767 bytes still uses a two-byte length. A body of 32768 switches to
        // four bytes.
        boolean fourByteLength = body.length > Short.MAX_VALUE;
        // The flag byte starts from VERSION's value before ImPacket sets the two bits in it.
        byte flag = VERSION;
        // A SynSequence of 0 means none is written, and the decoder then reports 0.
        flag = ImPacket.encodeHasSynSeq(flag, msg.getSynSeq() > 0);
        flag = ImPacket.encode4ByteLength(flag, fourByteLength);
        out.writeByte(VERSION);
        out.writeByte(flag);
        out.writeByte(msg.getCommand().getNumber());
        if (msg.getSynSeq() > 0) {
            out.writeInt(msg.getSynSeq());
        }
        if (fourByteLength) {
            out.writeInt(body.length);
        } else {
            out.writeShort(body.length);
        }
        out.writeBytes(body);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        // Three bytes are enough to read the version, flag and command, which say how long the
        // rest of the header is.
        while (in.readableBytes() >= 3) {
            // The mark lets a partial frame rewind to its first byte and wait for the rest.
            in.markReaderIndex();
            in.readByte();
            byte flag = in.readByte();
            int number = in.readUnsignedByte();
            // With both bits set the header adds 4 + 4 = 8 bytes, and with neither it adds 0 + 2 =
            // 2.
            int header = (ImPacket.decodeHasSynSeq(flag) ? 4 : 0) + (ImPacket.decode4ByteLength(flag) ? 4 : 2);
            if (in.readableBytes() < header) {
                in.resetReaderIndex();
                return;
            }
            int synSeq = ImPacket.decodeHasSynSeq(flag) ? in.readInt() : 0;
            // A two-byte length is read unsigned, so the decoder accepts up to 65535.
            int length = ImPacket.decode4ByteLength(flag) ? in.readInt() : in.readUnsignedShort();
            if (in.readableBytes() < length) {
                in.resetReaderIndex();
                return;
            }
            byte[] body = new byte[length];
            in.readBytes(body);
            Command command = Command.forNumber(number);
            // The unknown frame's body has already been consumed, so it is dropped and the loop
            // goes on to the next frame.
            if (command == null) {
                continue;
            }
            IMMessage message = new IMMessage(command, body);
            message.setSynSeq(synSeq);
            out.add(message);
        }
    }
}
