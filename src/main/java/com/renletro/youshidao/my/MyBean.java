package com.renletro.youshidao.my;

import java.io.Serializable;

/**
 * 自定义号Javabean对象
 * 必须实现Serializable接口实现序列化
 */
public class MyBean implements Serializable{
}
