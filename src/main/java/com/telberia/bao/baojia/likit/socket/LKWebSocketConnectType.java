package com.telberia.bao.baojia.likit.socket;

//枚举类型  状态分类：未连接，连接成功，被动断开
enum LKWebSocketConnectType
{
    LKWebSocketDefault, // 默认状态
    LKWebSocketConnect,  // 连接成功
    LKWebSocketDisconnect, //被动断开，意外断开
}
