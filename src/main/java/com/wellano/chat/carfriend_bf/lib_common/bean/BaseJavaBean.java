package com.wellano.chat.carfriend_bf.lib_common.bean;

import java.io.Serializable;

/**
 * Common parent of the plain data beans.
 */
public class BaseJavaBean implements Serializable {
}
