/*
 * Defines license product numbers and their feature-flag bits, and pairs one product number with
 * one flags value for printing. Product numbers fall into contiguous decimal ranges: common 0–999,
 * source 1000–1999, BSP 2000–9999 and TDK 10000–10999. Each product in a range is its section
 * start plus an offset. The flag bits are meaningful only together with the product they belong
 * to.
 */
package com.alrarix.install;

/** Product type and flags of a license */
public class QNXProduct {

	// Common Definitions
	public final static int COMMON_START = 0x000;
	/**
	 * 0x3E7 is 999, so the common range ends just before SRC_START (0x3e8, 1000), and the sections
	 * never overlap.
	 */
	public final static int COMMON_END = 0x3E7;

	// Source Section
	public final static int SRC_START = 0x3e8;
	public final static int SRC_END = 0x7CF;
	// BSP Section
	public final static int BSP_START = 0x7d0;
	/**
	 * 0x270f is 9999 and the next start, 0x2710, is 10000, so BSP and TDK are adjacent.
	 */
	public final static int BSP_END = 0x270f;
	// TDK Section
	public final static int TDK_START = 0x2710;
	public final static int TDK_END = 0x2AF7;
	// MAX
	public final static int MAX = 0xFFFF;
	// Q63XDEV
	public final static int Q63XDEV = 0x1;
	/**
	 * Feature bits run from 0x800 down to 0x20 and sit above the low four bits, so they can be
	 * ORed with a type value; for example 0x800 | 2 = 0x802 means SDK with the EVALUATION type.
	 */
	public final static int Q63XDEV_FLAG_SDK = 0x800;
	public final static int Q63XDEV_FLAG_GPLUTILS = 0x400;
	public final static int Q63XDEV_FLAG_IDE = 0x200;
	public final static int Q63XDEV_FLAG_PHINDOWS = 0x100;
	public final static int Q63XDEV_FLAG_RRAL = 0x80;
	public final static int Q63XDEV_FLAG_RUNTIME = 0x40;
	public final static int Q63XDEV_FLAG_NETFRONT = 0x20;
	/** 16 different license types */
	public final static int Q63XDEV_FLAG_TYPE_MASK = 0xf;
	public final static int Q63XDEV_FLAG_TYPE_COMMERCIAL = 0;
	public final static int Q63XDEV_FLAG_TYPE_BETA = 1;
	public final static int Q63XDEV_FLAG_TYPE_EVALUATION = 2;
	public final static int Q63XDEV_FLAG_TYPE_ALLIANCES = 3;
	public final static int Q63XDEV_FLAG_TYPE_EDUCATION = 4;
	public final static int Q63XDEV_FLAG_TYPE_PARTNER = 5;
	// QNXDEV
	public final static int QNXDEV = 0x1;
	public final static int QNXDEV_FLAG_SDK = 0x800;
	public final static int QNXDEV_FLAG_GPLUTILS = 0x400;
	public final static int QNXDEV_FLAG_IDE = 0x200;
	public final static int QNXDEV_FLAG_PHINDOWS = 0x100;
	public final static int QNXDEV_FLAG_RRAL = 0x80;
	public final static int QNXDEV_FLAG_RUNTIME = 0x40;
	public final static int QNXDEV_FLAG_NETFRONT = 0x20;
	public final static int QNXDEV_FLAG_TYPE_MASK = 0xf;
	public final static int QNXDEV_FLAG_TYPE_COMMERCIAL = 0;
	public final static int QNXDEV_FLAG_TYPE_BETA = 1;
	public final static int QNXDEV_FLAG_TYPE_EVALUATION = 2;
	public final static int QNXDEV_FLAG_TYPE_PARTNER = 5;
	public final static int QNXDEV_FLAG_TYPE_EDUCATION = 4;
	public final static int QNXDEV_FLAG_TYPE_ALLIANCES = 3;

	/**
	 * This value is 2 and lies in the common range, next to the value 1 used by the DEV entries.
	 */
	public final static int Q630FLOATINGLICENSEUPGRADE = 0X2;

	/**
	 * Source products are offsets from 1000; for example PLATFORMCORE is 1000 + 1 = 1001.
	 */
	public final static int Q630SRC = SRC_START + 0x0;
	public final static int Q630SRC_PLATFORMCORE = SRC_START + 0x1;
	public final static int Q630SRC_FLAG_SRC = 0x800;

	public final static int Q63XBSP = BSP_START + 0x0;
	public final static int Q63XBSP_ARMINTEGRATOR = BSP_START + 0x01;
	public final static int Q63XBSP_INTELDBPXA250DB = BSP_START + 0x02;
	public final static int Q63XBSP_MOTOROLALITE5200 = BSP_START + 0x03;
	public final static int Q63XBSP_MOTOROLAMPC823FADS = BSP_START + 0x04;
	public final static int Q63XBSP_MOTOROLAMPC860TFADS = BSP_START + 0x05;
	public final static int Q63XBSP_MOTOROLA8260ADS = BSP_START + 0x06;
	public final static int Q63XBSP_MOTOROLAPQ2FADS = BSP_START + 0x07;
	public final static int Q63XBSP_MOTOROLAPQ38540ADS = BSP_START + 0x08;
	public final static int Q63XBSP_MOTOROLASANDPOINT = BSP_START + 0x09;
	public final static int Q63XBSP_NECMALTA4KC = BSP_START + 0x0a;
	public final static int Q63XBSP_RENESASSYSTEMH = BSP_START + 0x0b;
	public final static int Q63XBSP_RENESASCAMELOTBISCAYNE = BSP_START + 0x0c;
	/**
	 * The BSP flag bits reuse 0x800, 0x400 and 0x200, the same values as the DEV SDK, GPLUTILS and
	 * IDE bits, so the product range decides how they are read.
	 */
	public final static int Q63XBSP_FLAG_SRC = 0x800;
	public final static int Q63XBSP_FLAG_BIN = 0x400;
	public final static int Q63XBSP_FLAG_IMAGE = 0x200;

	public final static int Q63XTDK = TDK_START + 0x0;
	public final static int Q63XTDK_FFSEMBEDDING = TDK_START + 0x1;
	public final static int Q63XTDK_EXTENDEDNETWORKING = TDK_START + 0x2;
	public final static int Q63XTDK_SMP = TDK_START + 0x3;
	public final static int Q63XTDK_3D = TDK_START + 0x4;
	public final static int Q63XTDK_3DSOURCE = TDK_START + 0x5;
	public final static int Q63XTDK_MULTIMEDIAFRAMEWORKS = TDK_START + 0x6;
	public final static int Q63XTDK_WEBBROWSER = TDK_START + 0x7;
	/**
	 * The last TDK product is 10000 + 8 = 10008, well below TDK_END.
	 */
	public final static int Q63XTDK_MOST = TDK_START + 0x8;
	public final static int Q63XTDK_FLAG_SRC = 0x800;
	public final static int Q63XTDK_FLAG_BIN = 0x400;

	private final int product;
	private final int flags;

	public QNXProduct(int product, int flags) {
		this.product = product;
		this.flags = flags;
	}

	/**
	 * The product prints in decimal and the flags in hex with no 0x prefix; for example product 1
	 * with flags 0x802 gives {type=1,flags=802}.
	 */
	public String toString() {
		return "{type=" + product + ",flags=" + Integer.toHexString(flags) + "}";
	}
}
