package cn.dortador.base;

/**
 * 操作提示信息的类型
 */
public enum MessageType {
	/**
	 * 操作成功
	 */
	SUCCESS,
	/**
	 * 验证失败
	 */
	VALIDATE_FAILED
}
