package com.dravobex.mksn;

/**游戏启动类型*/
public enum GameAppInitType {
	/** 游戏直接启动 */
	INIT_DIRECTLY,
	/** 通过渠道SDK回调,游戏启动 */
	INIT_BY_SDK
}
