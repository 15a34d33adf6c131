package com.dorlalor.store.im;

/**
 * view 层的基接口
 */

public interface MvpView {

}
