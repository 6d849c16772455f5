package com.telberia.bao.baojia.model;

/**
 * One option of a clause (CondList.optionList). No screen reads its fields.
 */
public class OptionList {
}
