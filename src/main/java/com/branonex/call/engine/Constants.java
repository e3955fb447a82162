package com.branonex.call.engine;

/**
 * Keys used to read configuration values through Utils.getValue.
 */
public interface Constants {
    /**
     * Meta key of AppId
     */
    String MetaKey_AppId = "Agora_AppId";
}
