package cn.belvotor.chat.recovery.manager;

public interface ConfigHandler {

    void register(Marker marker);

    EcPoint resolve(RangePair pair);
}
