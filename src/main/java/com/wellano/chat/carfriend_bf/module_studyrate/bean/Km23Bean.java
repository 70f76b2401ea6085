package com.wellano.chat.carfriend_bf.module_studyrate.bean;

/**
 * One training record of subject 2 or 3; its fields are those of Km14Bean.
 */
public class Km23Bean extends Km14Bean {
}
