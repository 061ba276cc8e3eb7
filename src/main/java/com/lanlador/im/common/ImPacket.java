package com.lanlador.im.common;

import com.lanlador.im.common.interfaces.IStatus;

/**
 * Packet with a command, a raw body and a status. Flag byte layout used by the helpers below: 0x80
 * encrypt, 0x40 compress, 0x20 SynSequence present, 0x10 four-byte length, low four bits version.
 */
public class ImPacket {
	// 协议号
	private Command command;

	// 协议体
	protected byte[] body;

	// 协议状态
	protected IStatus status;

	/**
	 * Keeps the caller's array reference, so later changes the caller makes to that array show up
	 * in this packet.
	 */
	public ImPacket(byte[] body) {
		super();
		this.body = body;
	}

	public ImPacket(Command command, byte[] body) {
		this(body);
		this.setCommand(command);
	}

	public ImPacket(Command command) {
		// Body stays null until setBody is called.
		this(command, null);
	}

	public ImPacket() {
		super();
	}

	/**
	 * @return the command
	 */
	public Command getCommand() {
		return command;
	}

	/**
	 * @param command
	 *            the command to set
	 */
	public void setCommand(Command command) {
		this.command = command;
	}

	/**
	 * @return the body
	 */
	public byte[] getBody() {
		return body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(byte[] body) {
		this.body = body;
	}

	/**
	 * @return the status
	 */
	public IStatus getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(IStatus status) {
		this.status = status;
	}

	/**
	 * 
	 * 高四位
	 * <ul>
	 * &nbsp;&nbsp;&nbsp;&nbsp;标识长度
	 * <li>0 ： 2字节</li>
	 * <li>1 ： 4字节</li>
	 * </ul>
	 */
	public static boolean decode4ByteLength(byte flag) {
		// Example: flag 0x5A has bit 0x10 set, so this returns true and the length field is 4
		// bytes.
		return (flag & 0x10) != 0;
	}

	/**
	 * 
	 * <ul>
	 * 高二位
	 * </ul>
	 * <ul>
	 * 标识有无压缩
	 * <li>0 ： 无压缩</li>
	 * <li>1 ： 有压缩</li>
	 * </ul>
	 */
	public static boolean decodeCompress(byte flag) {
		// Example: 0x5A has bit 0x40 set, so the body is compressed.
		return (flag & 0x40) != 0;
	}

	/**
	 * 
	 * <ul>
	 * 高三位
	 * </ul>
	 * <ul>
	 * 标识是否有 SynSequence
	 * <li>0 ： 没有SynSequence</li>
	 * <li>1 ： 有SynSequence</li>
	 * </ul>
	 */
	public static boolean decodeHasSynSeq(byte flag) {
		return (flag & 0x20) != 0;
	}

	/**
	 * 
	 * <ul>
	 * 版本号
	 * </ul>
	 * <ul>
	 * 低四位
	 * </ul>
	 * <ul>
	 * 标识版本信息
	 * </ul>
	 */
	public static byte decodeVersion(byte flag) {
		// Result is always 0 to 15. Example: 0x5A gives version 0x0A.
		return (byte) (flag & 0x0F);
	}

	public static byte encode4ByteLength(byte flag, boolean flag4ByteLength) {
		if (flag4ByteLength) {
			// OR sets only bit 0x10 and leaves every other bit of flag as it was.
			return (byte) (flag | 0x10);

		}

		return (byte) (flag & 0xEF);
	}

	public static byte encodeCompress(byte flag, boolean compress) {
		if (compress) {
			// OR sets only bit 0x40 and leaves the other bits unchanged.
			return (byte) (flag | 0x40);

		}

		return (byte) (flag & 0xBF);
	}

	public static byte encodeEncrypt(byte flag, boolean encrypt) {
		if (encrypt) {
			return (byte) (flag | 0x80);

		}

		return (byte) (flag & 0x7F);
	}

	public static byte encodeHasSynSeq(byte flag, boolean hasSynSeq) {
		if (hasSynSeq) {
			// OR sets only bit 0x20 and leaves the other bits unchanged.
			return (byte) (flag | 0x20);

		}

		return (byte) (flag & 0xDF);
	}

	private static final long serialVersionUID = 2000118564569232098L;
}
