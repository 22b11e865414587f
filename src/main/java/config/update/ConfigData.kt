/*
 * Holds one config's id, type and version; only the version is mutable.
 */
package config.update

data class ConfigData(

    /**
     * 配置id
     */
    val configId: String,
    /**
     * 配置类型
     */
    val configType: Int,
    /**
     * 配置版本
     */
    var configVersion: Int
)
