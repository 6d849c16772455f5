package com.telberia.bao.baojia.view;

/**
 * The loading animation of a car driving across (NormalCar, SuperCar). The loading view starts it
 * while a request runs and stops it when the request ends.
 */
public interface Car {

    void run();

    void stop();
}
