package cn.com.calrizo.bride.entity;

/**
 * 贺卡模板
 */
public class CardTemplet {
}
