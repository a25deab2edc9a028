package com.didiglobal.driver.core.support.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * properties 文件工具类
 */
public class PropertiesUtil {

    /**
     * 加载文件为Properties 配置
     *
     * @param filePath 文件路径
     * @param charset  字符
     * @return 如果解析不到，返回空对象
     */
    public static Properties loadProperties(String filePath, String charset) {
        // Never returns null. A missing directory or file, an unreadable file or an unknown
        // charset yields empty Properties.
        Properties props = new Properties();

        try {
            File file = new File(filePath);

            // For a path with no parent, getParent is null and new File(null) throws
            // NullPointerException. It is caught below, so the result is empty.
            File dir = new File(file.getParent());

            if (!dir.exists()) {
                return props;
            }

            if (!file.exists()) {
                return props;
            }

            try (FileInputStream in = new FileInputStream(file);
                 Reader r = new InputStreamReader(in, charset)) {
                props.load(r);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return props;
    }

    /**
     * 获取utf-8格式编码的Property
     *
     * @param filePath 文件路径
     * @param key      键值
     * @return 如果解析不到，返回null
     */
    public static String getUtf8Property(String filePath, String key) {
        return getProperty2(filePath, "utf-8", key);
    }

    /**
     * 获取property
     *
     * @param filePath 文件路径
     * @param charset  字符
     * @param key      键值
     * @return 如果解析不到，返回null
     */
    public static String getProperty2(String filePath, String charset, String key) {
        // Reloads the file on every call; returns null when the key is absent or the file cannot
        // be read.
        return loadProperties(filePath, charset).getProperty(key);
    }
}
