/*
 * Fixes the child type to PickerEntity so a whole tree holds one node kind; it adds no members.
 */
package com.selvador.equilibrium.base.ui.dialog.picker.bean;

public abstract class PickerEntity extends PickerBean<PickerEntity> {


}
