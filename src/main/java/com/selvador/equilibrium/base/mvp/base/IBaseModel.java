package com.selvador.equilibrium.base.mvp.base;

/**
 * 所有model的基类
 */
public interface IBaseModel {

}
