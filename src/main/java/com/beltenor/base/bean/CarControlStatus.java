/*
 * Carries one snapshot of a vehicle's reported state as a mutable JavaBean: door, window, lock and
 * lamp states, powertrain and safety-system codes, battery, fuel and mileage figures, position,
 * identifiers and timestamps. No method here computes, validates or cross-checks anything; each
 * setter stores its argument and each getter returns what was stored, so the producer alone
 * decides codes and units. With no explicit constructor, a new instance starts with every int and
 * float at 0, every double at 0.0, every String and the air reference at null, and every boolean
 * false. Several fields overlap in meaning and are kept apart, so writing one never updates
 * another.
 */
package com.beltenor.base.bean;

/**
 * 汽车反馈状态信息
 */
public class CarControlStatus {
    /**
     * 空调设置信息
     */
    private AirBean air;
    /**
     * 0：熄火，1：附件，2：行车
     */
    private int carStatus;
    /**
     * <PRE>
     * 0：熄火状态空调关闭 01：熄火状态制冷
     * 02：熄火状态制热 03：熄火状态通风
     * 10：行车状态制冷 11：行车状态制热
     * 12：行车状态通风
     * </PRE>
     */
    private int airStatus;

    /**
     * 车用电器状态
     * 63-02:钥匙接通，未能起动启停系统
     * 63-01:钥匙接通，准备好起动启停系统,
     * 63-00:钥匙接通，未准备好起动启停系统
     * 62-02:钥匙锁死，未能起动启停系统
     * 62-01:钥匙锁死，准备好起动启停系统
     * 62-00:钥匙未在，未能起动启停系统
     * 61-03:钥匙在ON挡,启动中
     * 61-02:钥匙在ON挡,电机起动结束
     * 61-01:钥匙错误
     * 61-00:钥匙不在
     * 60-03:方向盘锁未打开	
     * 60-02:遇到故障
     * 60-01:锁止位置
     * 60-00:无锁
     */
    private int bcmStatus;
    /**
     * 车门状态
     * 00:开启,01:关闭
     * 0,前左门,1,前右门,2，后左门,3后右门
     * 4，发动机盖,5，后备箱门,6，驾驶舱门
     * 7，左前窗 8，右前窗,9，左后窗，10，右后窗，11,天窗
     */
    private String door;

    /**
     * Each of these body fields is an int whose setter takes any value without a range check. None
     * is derived from the door String, and setting door leaves them untouched, nor does setting
     * them change door.
     */
    private int leftFrontDoor;  // 左前车门
    private int rightFrontDoor; // 右前车门
    private int leftRearDoor;   // 左后车门
    private int rightRearDoor;  // 右后车门
    private int hood;           // 发动机盖
    private int trunk;          // 后备箱盖
    /**
     * A single flag for all windows, kept apart from the four per-window ints and the four
     * WindowDegree doubles below. If its setter is never called it reads 0, which under its own
     * legend means open rather than unknown.
     */
    private int window;         // 车窗 0:打开，1:关闭
    private int sunroof;        // 天窗

    /**
     * These lock-status fields and the DoorLock fields that follow are two independent sets of
     * four. The class never copies one set into the other, so a reader has to know which set its
     * producer fills.
     */
    private int leftFrontDoorStatus; // 左前车门锁状态
    private int rightFrontDoorStatus; // 右前车门锁状态
    private int leftRearDoorStatus;  // 左后车门锁状态
    private int rightRearDoorStatus; // 右后车门锁状态

    private int leftFrontDoorLock;  // 左前车门锁
    private int rightFrontDoorLock; // 右前车门锁
    private int leftRearDoorLock;   // 左后车门锁
    private int rightRearDoorLock;  // 右后车门锁

    /**
     * Rear warning-lamp flags with no legend here; like every int field they read 0 until set.
     */
    private int leftRearWarningLamp;
    private int rightRearWarningLamp;

    /**
     * Kept as a raw String and returned unchanged; the class never parses it, so any format, an
     * empty string or null passes straight through.
     */
    private String light;
    /**
     * vehicleSpeed and the later speed field are separate floats. Neither setter writes the other,
     * so two producers can leave them holding different values for the same moment.
     */
    private float vehicleSpeed;
    private float engineWaterTemp;
    private float symbolRrrorRate;
    /**
     * Declared int, so a fractional reading has to be rounded or truncated by the caller before
     * setRemainingFuel; 42.7 cannot be stored as such.
     */
    private int remainingFuel;
    /**
     * 实际电池容量
     */
    private float actualBatteryCapacity;
    /**
     * 实际电池容量状态
     * 0：无效    1：有效
     */
    private int actualBatteryCapacityState;
    /**
     * 里程油耗
     */
    private int remainedOilMile;
    /**
     * SOC
     */
    private int batterySoc;
    /**
     * SOC状态
     * 1:无效 	0：有效	，无效时，忽略相应SOC数据
     */
    private int batterySocState;
    /**
     * Unlike vehicleTemperature and engineWaterTemp, which are floats, this temperature is an int
     * and carries whole numbers only; a reading such as 21.5 has to be rounded before the setter
     * is called.
     */
    private int environmentalTemp;
    /**
     * 行车空调开启温度摄氏度
     */
    private float airConditioningSetTemperature;
    /**
     * These two A/C values are ints with no legend, while the set temperature above is a float, so
     * the three air-conditioning values use different numeric types and none limits the others.
     */
    private int airConditioningSetTime;
    private int airConditioningHairRatings;
    /**
     * Stored as given. The class does not compute it from igniteCumulativeOil and
     * igniteCumulativeMileage, so the three values can disagree.
     */
    private float fuelConsumption100km;
    private String ignitionTime;

    /**
     * alti, lat and lng default to 0.0, so an object whose position was never set reports altitude
     * 0.0 at 0.0, 0.0, values that look like real coordinates; only validGps separates a real fix
     * from an empty one.
     */
    private double alti;
    /**
     * An int count stored as given. Nothing ties it to validGps, so zero satellites together with
     * validGps true can be represented.
     */
    private int satNum;
    /**
     * These four WindowDegree doubles exist beside the int per-window fields and the single window
     * flag; nothing converts between a degree value and an open or closed code, so each must be
     * set on its own.
     */
    private double rightAnteriorWindowDegree;
    private double leftAnteriorWindowDegree;
    private double leftRearWindowDegree;
    private double rightRearWindowDegree;
    /**
     * Like ignitionTime, terminalTime, serverTime, gpsTime, recordTime and lastUpdatedTime, this
     * is a String kept verbatim: no parsing, no time-zone handling and no check that one time
     * precedes another.
     */
    private String deviceTime;
    /**
     * An int rather than a boolean, so any value fits. Its getter is getIsHistoryPoi, which makes
     * the JavaBeans property name isHistoryPoi; it is independent of the boolean repay.
     */
    private int isHistoryPoi;
    private String terminalTime;
    private String serverTime;
    /**
     * Stored as any int. No code in this class branches on it, so every field is kept the same way
     * whatever version the producer reports.
     */
    private int protocolVer;
    /**
     * carId, vin, tuid and userId are separate identifier Strings; none is checked for null or
     * format, and none is derived from another.
     */
    private String carId;
    private String gpsTime;
    private double lat;
    private double lng;
    /**
     * Only validGps is reachable through isValidGps() and setValidGps(). Nothing here writes the
     * isValidGps field, so it stays false. Under JavaBeans naming the boolean property is
     * validGps.
     */
    private boolean isValidGps;
    /**
     * Because it defaults to false, an object built without setValidGps(true) reports no valid fix
     * even when lat and lng have been set.
     */
    private boolean validGps;
    /**
     * 驾驶状态
     * 0:刹车
     * 1:离合
     * 2:加速
     * 3:左前门锁开状态 00 锁开 01 锁关
     * 4:右前门锁状态 00 锁开 01 锁关
     * 5:左后门锁状态 00 锁开 01 锁关
     * 6:右后门锁状态 00 锁开 01 锁关
     * 7:前大灯状体 00 锁开 01 锁关
     * 10-8:车灯状态 0：关 1 开 2 小灯（示廓灯）
     * 11:前左玻璃状态（ 00 升起 01 下降）
     * 12:前后玻璃状态（ 00 升起 01 下降）
     * 14-13:自动变速器状态 00：p档01：R档10：D档
     * 11：N档
     * 15-18:点火锁状态 0000：ACC
     * 0001：LOCK
     * 0010:OFF
     * 0011：BT（start）
     * 19:休眠状态 0：休眠
     * 1：唤醒
     * 20: 天窗状态 0 关 1开
     */
    private String status;

    /**
     * Accessor names follow each field exactly, so the left front window is read with
     * getLeftFrontDoorrWindow but the right rear one with getRightRearWindow; a caller using
     * reflection or property names must match these spellings.
     */
    private int leftFrontDoorrWindow;  // 左前车窗
    private int rightFrontDoorrWindow; // 右前车窗
    private int leftRearDoorrWindow;   // 左后车窗
    private int rightRearWindow;       // 右后车窗

    /**
     * Seat-belt flags have no legend here; each is an int stored as given and reads 0 until set.
     */
    private int driverBuckleSwitch;//驾驶员安全带状态
    private int passengerBuckleSwitch;//乘客安全带状态
    private String tuid;
    private float accel;
    /**
     * A String, while carStatus, accStatus and keyPosition are ints. The class keeps all four
     * independently and never converts between them.
     */
    private String fireStatus;

    /**
     * A float stored without wrapping into a fixed range, so a value such as 370 or -10 is kept
     * exactly as passed.
     */
    private float heading;
    private float speed;
    /**
     * 钥匙电池电量
     * 0：无告警
     * 1：报警
     */
    private int keyAlarm;
    /**
     * Carries whatever value the producer sets, including null; nothing here matches it against an
     * outstanding request.
     */
    private String requestId;

    private String lastUpdatedTime;
    /**
     * 当前使用的网络类型
     * 0：2G
     * 1：3G
     * 2：4G
     * 3：WiFi
     */
    private int networkType;
    private String recordTime;
    /**
     * 总里程
     */
    private float igniteCumulativeMileage;
    /**
     * 总油耗
     */
    private float igniteCumulativeOil;
    /**
     * A float holds whole numbers exactly only up to 16,777,216; above that, neighbouring values
     * are at least 2 apart, so a large total set here can come back rounded.
     * igniteCumulativeMileage and igniteCumulativeOil share this type.
     */
    private float totalOdometer;
    /**
     * 信号强度
     */
    private int signaIntensity;
    /**
     * 车辆识别码
     */
    private String vin;
    /**
     * Stored verbatim; nothing in the class changes which fields are used based on it.
     */
    private String deviceType;
    /**
     * 是否补传数据
     */
    private boolean repay;
    private String userId;
    /**
     * A String, unlike almost every other status in this class, so its values are compared as
     * text, not numbers.
     */
    private String chrgStatus;

    /**
     * keyPosition and accStatus carry no legend here and are kept apart from bcmStatus and
     * fireStatus, which describe related states in different encodings.
     */
    private int keyPosition;
    private int accStatus;
    /**
     * 0	左转向灯开启，RGB数据
     * 1	左转向灯关闭
     */
    private int turnLndicatorLeft;
    /**
     * 0	右转向灯开启，RGB数据
     * 1	右转向灯关闭
     */
    private int turnLndicatorRight;
    /**
     * 0	后防雾灯开启，红色 RGB数据
     * 1	后防雾灯关闭
     */
    private int rearFoglamp;
    /**
     * With turnLndicatorLeft, turnLndicatorRight, leftTurnSignal and rightTurnSignal this makes
     * five separate indicator ints. None is computed from the others, and since the Lndicator pair
     * uses 0 for on, 0 cannot be read as off across all five.
     */
    private int turnLndicator;
    /**
     * Hazard-light state as an int, not derived from the turn-signal fields.
     */
    private int dangerousLightStatus;
    /**
     * positionLight here and positionLamp further down are two separate fields with separate
     * accessors; setting one leaves the other at its old value.
     */
    private int lowBeam;
    private int highBeam;
    private int positionLight;
    /**
     * Kept apart from electronichandbrakeStatus; the class never merges the two brake states.
     */
    private int handlebrakeStatus;
    /**
     * The three pedal fields are plain ints with no legend; accPedal is separate from the float
     * accel.
     */
    private int cutchPedal;
    private int brakePedal;
    private int accPedal;
    /**
     * shiftPositionStatus, transmissionSystemStatus and shiftPosition are three independent ints.
     * The gear bits inside status are not unpacked into any of them.
     */
    private int shiftPositionStatus;
    private int transmissionSystemStatus;
    private int shiftPosition;
    /**
     * 电子锁、无钥匙启动和进入系统
     */
    private int keylessEntryStartSystemStatus;
    private int rightTurnSignal;
    private int leftTurnSignal;
    /**
     * conditionidle and engineFuelCutOffFlag are ints stored as given; the names are used as they
     * stand.
     */
    private int conditionidle;
    private int engineFuelCutOffFlag;
    /**
     * AIRBAG系统状态
     */
    private int airbagSystemStatus;
    private int absStatus;
    /**
     * 车身稳定系统状态
     */
    private int vehicleStabilityControlSystemStatus;
    private int assistantSteeringStatus;
    /**
     * 发动机系统状态
     */
    private int engineSystemStatus;
    /**
     * engineSpeed is an int, so any fractional value is dropped by the caller before it is stored;
     * powerStatusFeedBack and engineStatus have no legend here.
     */
    private int powerStatusFeedBack;
    private int engineStatus;
    private int engineSpeed;
    /**
     * 电子驻车系统状态
     */
    private int electronichandbrakeStatus;
    /**
     * Separate from positionLight above; the two are never synchronised.
     */
    private int positionLamp;
    /**
     * 驾驶状态报警灯
     */
    private int driverWarningLamp;
    /**
     * 乘客状态报警灯
     */
    private int passengerWarningLamp;
    /**
     * 轮胎温度状态监测
     */
    private int tireTemperatureStatus;
    /**
     * 胎压预警系统状态
     */
    private int tyrePressureStatus;
    /**
     * These three ints carry no legend; each reads 0 until set, and 0 is not marked as unknown.
     */
    private int brakeFluidStatus;
    private int lcdalStatus;
    private int lcdarStatus;
    /**
     * 车道偏移报警系统状态
     */
    private int ldwStatus;
    /**
     * 发动机冷却系统状态
     */
    private int engineCoolantStatus;
    /**
     * 机油状态
     */
    private int machineOilStatus;
    /**
     * 紫外线强度检测系统状态
     */
    private int ultraVioletLightStatus;
    /**
     * 倒车雷达系统状态
     */
    private int reverseRadarStatus;
    /**
     * 前雾灯状态
     */
    private int frontFoglamp;
    /**
     * 电池电压
     */
    private float batteryVoltage;
    /**
     * 电池过压状态
     */
    private int batteryVoltageError;
    /**
     * An int with no legend, kept apart from the AirBean held in air; setting one never updates
     * the other.
     */
    private int airConditioningHairDirection;
    /**
     * Distinct from frontFoglamp and rearFoglamp declared earlier. The accessor pairs,
     * getFrontFogLight versus getFrontFoglamp, reach different fields, and rearFoglamp's legend
     * uses 0 for on while no legend is given here.
     */
    private int frontFogLight;
    private int rearFogLight;
    /**
     * 哨兵模式状态
     * 0:关闭,1:开启
     */
    private int sentryModeStatus;
    /**
     * 代客模式
     * 0:关闭,1:开启
     */
    private int valetModeStatus;

    /**
     * 车内温度
     */
    private float vehicleTemperature;


    /**
     * Returns the int per-window state, not rightRearWindowDegree; the two are set separately.
     */
    public int getRightRearWindow() {
        return rightRearWindow;
    }

    public void setRightRearWindow(int rightRearWindow) {
        this.rightRearWindow = rightRearWindow;
    }

    public double getRightRearWindowDegree() {
        return rightRearWindowDegree;
    }

    public void setRightRearWindowDegree(double rightRearWindowDegree) {
        this.rightRearWindowDegree = rightRearWindowDegree;
    }

    public float getAirConditioningSetTemperature() {
        return airConditioningSetTemperature;
    }

    public void setAirConditioningSetTemperature(float airConditioningSetTemperature) {
        this.airConditioningSetTemperature = airConditioningSetTemperature;
    }

    /**
     * Returns the stored value even when batterySocState marks it invalid; the caller has to
     * check. Because 1 means invalid there, a fresh object with state 0 presents its 0 SOC as
     * valid.
     */
    public int getBatterySoc() {
        return batterySoc;
    }

    public void setBatterySoc(int batterySoc) {
        this.batterySoc = batterySoc;
    }

    public int getElectronichandbrakeStatus() {
        return electronichandbrakeStatus;
    }

    public void setElectronichandbrakeStatus(int electronichandbrakeStatus) {
        this.electronichandbrakeStatus = electronichandbrakeStatus;
    }

    /**
     * Returns 0, meaning no alarm under the field's legend, until a value is set.
     */
    public int getKeyAlarm() {
        return keyAlarm;
    }

    public void setKeyAlarm(int keyAlarm) {
        this.keyAlarm = keyAlarm;
    }

    public int getLeftRearDoorrWindow() {
        return leftRearDoorrWindow;
    }

    public void setLeftRearDoorrWindow(int leftRearDoorrWindow) {
        this.leftRearDoorrWindow = leftRearDoorrWindow;
    }

    public int getLeftFrontDoorStatus() {
        return leftFrontDoorStatus;
    }

    public void setLeftFrontDoorStatus(int leftFrontDoorStatus) {
        this.leftFrontDoorStatus = leftFrontDoorStatus;
    }

    public int getSatNum() {
        return satNum;
    }

    public void setSatNum(int satNum) {
        this.satNum = satNum;
    }

    public int getReverseRadarStatus() {
        return reverseRadarStatus;
    }

    public void setReverseRadarStatus(int reverseRadarStatus) {
        this.reverseRadarStatus = reverseRadarStatus;
    }

    public int getFrontFoglamp() {
        return frontFoglamp;
    }

    public void setFrontFoglamp(int frontFoglamp) {
        this.frontFoglamp = frontFoglamp;
    }

    public int getBatteryVoltageError() {
        return batteryVoltageError;
    }

    public void setBatteryVoltageError(int batteryVoltageError) {
        this.batteryVoltageError = batteryVoltageError;
    }

    public String getTerminalTime() {
        return terminalTime;
    }

    public void setTerminalTime(String terminalTime) {
        this.terminalTime = terminalTime;
    }

    /**
     * Under its legend 0 means the lamp is on, so an object that never had this set reads as lamp
     * on.
     */
    public int getRearFoglamp() {
        return rearFoglamp;
    }

    public void setRearFoglamp(int rearFoglamp) {
        this.rearFoglamp = rearFoglamp;
    }

    public int getLowBeam() {
        return lowBeam;
    }

    public void setLowBeam(int lowBeam) {
        this.lowBeam = lowBeam;
    }

    public int getPositionLight() {
        return positionLight;
    }

    public void setPositionLight(int positionLight) {
        this.positionLight = positionLight;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getEnvironmentalTemp() {
        return environmentalTemp;
    }

    public void setEnvironmentalTemp(int environmentalTemp) {
        this.environmentalTemp = environmentalTemp;
    }

    public int getBrakePedal() {
        return brakePedal;
    }

    public void setBrakePedal(int brakePedal) {
        this.brakePedal = brakePedal;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public float getVehicleSpeed() {
        return vehicleSpeed;
    }

    public void setVehicleSpeed(float vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAirConditioningHairRatings() {
        return airConditioningHairRatings;
    }

    public void setAirConditioningHairRatings(int airConditioningHairRatings) {
        this.airConditioningHairRatings = airConditioningHairRatings;
    }

    public int getUltraVioletLightStatus() {
        return ultraVioletLightStatus;
    }

    public void setUltraVioletLightStatus(int ultraVioletLightStatus) {
        this.ultraVioletLightStatus = ultraVioletLightStatus;
    }

    public int getHood() {
        return hood;
    }

    public void setHood(int hood) {
        this.hood = hood;
    }

    public int getTrunk() {
        return trunk;
    }

    public void setTrunk(int trunk) {
        this.trunk = trunk;
    }

    public int getLeftRearWarningLamp() {
        return leftRearWarningLamp;
    }

    public void setLeftRearWarningLamp(int leftRearWarningLamp) {
        this.leftRearWarningLamp = leftRearWarningLamp;
    }


    public int getEngineFuelCutOffFlag() {
        return engineFuelCutOffFlag;
    }

    public void setEngineFuelCutOffFlag(int engineFuelCutOffFlag) {
        this.engineFuelCutOffFlag = engineFuelCutOffFlag;
    }

    public String getLight() {
        return light;
    }

    public void setLight(String light) {
        this.light = light;
    }

    public int getLeftTurnSignal() {
        return leftTurnSignal;
    }

    public void setLeftTurnSignal(int leftTurnSignal) {
        this.leftTurnSignal = leftTurnSignal;
    }

    public int getHandlebrakeStatus() {
        return handlebrakeStatus;
    }

    public void setHandlebrakeStatus(int handlebrakeStatus) {
        this.handlebrakeStatus = handlebrakeStatus;
    }

    public float getEngineWaterTemp() {
        return engineWaterTemp;
    }

    public void setEngineWaterTemp(float engineWaterTemp) {
        this.engineWaterTemp = engineWaterTemp;
    }

    public int getLeftFrontDoorLock() {
        return leftFrontDoorLock;
    }

    public void setLeftFrontDoorLock(int leftFrontDoorLock) {
        this.leftFrontDoorLock = leftFrontDoorLock;
    }

    /**
     * Returns the String exactly as stored, or null if never set. No bits are extracted here; each
     * caller decodes the positions listed in the field's legend.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public float getFuelConsumption100km() {
        return fuelConsumption100km;
    }

    public void setFuelConsumption100km(float fuelConsumption100km) {
        this.fuelConsumption100km = fuelConsumption100km;
    }

    public int getAssistantSteeringStatus() {
        return assistantSteeringStatus;
    }

    public void setAssistantSteeringStatus(int assistantSteeringStatus) {
        this.assistantSteeringStatus = assistantSteeringStatus;
    }

    public int getShiftPositionStatus() {
        return shiftPositionStatus;
    }

    public void setShiftPositionStatus(int shiftPositionStatus) {
        this.shiftPositionStatus = shiftPositionStatus;
    }

    public boolean isValidGps() {
        return validGps;
    }

    public void setValidGps(boolean validGps) {
        this.validGps = validGps;
    }

    public int getRightRearDoor() {
        return rightRearDoor;
    }

    public void setRightRearDoor(int rightRearDoor) {
        this.rightRearDoor = rightRearDoor;
    }

    public int getDriverWarningLamp() {
        return driverWarningLamp;
    }

    public void setDriverWarningLamp(int driverWarningLamp) {
        this.driverWarningLamp = driverWarningLamp;
    }

    public int getCutchPedal() {
        return cutchPedal;
    }

    public void setCutchPedal(int cutchPedal) {
        this.cutchPedal = cutchPedal;
    }

    public int getRightFrontDoorStatus() {
        return rightFrontDoorStatus;
    }

    public void setRightFrontDoorStatus(int rightFrontDoorStatus) {
        this.rightFrontDoorStatus = rightFrontDoorStatus;
    }

    public int getProtocolVer() {
        return protocolVer;
    }

    public void setProtocolVer(int protocolVer) {
        this.protocolVer = protocolVer;
    }

    /**
     * Returns 0 until set, which the field's legend reads as 熄火, so an unpopulated object cannot
     * be told apart from a stopped car.
     */
    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public int getRightRearDoorStatus() {
        return rightRearDoorStatus;
    }

    public void setRightRearDoorStatus(int rightRearDoorStatus) {
        this.rightRearDoorStatus = rightRearDoorStatus;
    }

    public float getIgniteCumulativeOil() {
        return igniteCumulativeOil;
    }

    public void setIgniteCumulativeOil(float igniteCumulativeOil) {
        this.igniteCumulativeOil = igniteCumulativeOil;
    }

    public int getSignaIntensity() {
        return signaIntensity;
    }

    public void setSignaIntensity(int signaIntensity) {
        this.signaIntensity = signaIntensity;
    }

    public int getPassengerBuckleSwitch() {
        return passengerBuckleSwitch;
    }

    public void setPassengerBuckleSwitch(int passengerBuckleSwitch) {
        this.passengerBuckleSwitch = passengerBuckleSwitch;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getFireStatus() {
        return fireStatus;
    }

    public void setFireStatus(String fireStatus) {
        this.fireStatus = fireStatus;
    }

    public int getLeftRearDoorStatus() {
        return leftRearDoorStatus;
    }

    public void setLeftRearDoorStatus(int leftRearDoorStatus) {
        this.leftRearDoorStatus = leftRearDoorStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getAccel() {
        return accel;
    }

    public void setAccel(float accel) {
        this.accel = accel;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public int getLeftFrontDoorrWindow() {
        return leftFrontDoorrWindow;
    }

    public void setLeftFrontDoorrWindow(int leftFrontDoorrWindow) {
        this.leftFrontDoorrWindow = leftFrontDoorrWindow;
    }

    /**
     * The sense is opposite to batterySocState: here 1 is valid, there 0 is valid. A never-set
     * object therefore reads capacity invalid (0) but SOC valid (0).
     */
    public int getActualBatteryCapacityState() {
        return actualBatteryCapacityState;
    }

    public void setActualBatteryCapacityState(int actualBatteryCapacityState) {
        this.actualBatteryCapacityState = actualBatteryCapacityState;
    }

    public double getRightAnteriorWindowDegree() {
        return rightAnteriorWindowDegree;
    }

    public void setRightAnteriorWindowDegree(double rightAnteriorWindowDegree) {
        this.rightAnteriorWindowDegree = rightAnteriorWindowDegree;
    }

    /**
     * Returns the raw String; the int door fields are not consulted or updated, so the two views
     * can disagree.
     */
    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public int getRightFrontDoor() {
        return rightFrontDoor;
    }

    public void setRightFrontDoor(int rightFrontDoor) {
        this.rightFrontDoor = rightFrontDoor;
    }

    public int getDangerousLightStatus() {
        return dangerousLightStatus;
    }

    public void setDangerousLightStatus(int dangerousLightStatus) {
        this.dangerousLightStatus = dangerousLightStatus;
    }

    public int getLcdalStatus() {
        return lcdalStatus;
    }

    public void setLcdalStatus(int lcdalStatus) {
        this.lcdalStatus = lcdalStatus;
    }

    public int getBrakeFluidStatus() {
        return brakeFluidStatus;
    }

    public void setBrakeFluidStatus(int brakeFluidStatus) {
        this.brakeFluidStatus = brakeFluidStatus;
    }

    public int getAirConditioningHairDirection() {
        return airConditioningHairDirection;
    }

    public void setAirConditioningHairDirection(int airConditioningHairDirection) {
        this.airConditioningHairDirection = airConditioningHairDirection;
    }

    public int getRemainedOilMile() {
        return remainedOilMile;
    }

    public void setRemainedOilMile(int remainedOilMile) {
        this.remainedOilMile = remainedOilMile;
    }

    public int getRearFogLight() {
        return rearFogLight;
    }

    public void setRearFogLight(int rearFogLight) {
        this.rearFogLight = rearFogLight;
    }

    public int getRightRearWarningLamp() {
        return rightRearWarningLamp;
    }

    public void setRightRearWarningLamp(int rightRearWarningLamp) {
        this.rightRearWarningLamp = rightRearWarningLamp;
    }

    public int getRightFrontDoorLock() {
        return rightFrontDoorLock;
    }

    public void setRightFrontDoorLock(int rightFrontDoorLock) {
        this.rightFrontDoorLock = rightFrontDoorLock;
    }

    public float getVehicleTemperature() {
        return vehicleTemperature;
    }

    public void setVehicleTemperature(float vehicleTemperature) {
        this.vehicleTemperature = vehicleTemperature;
    }

    public float getActualBatteryCapacity() {
        return actualBatteryCapacity;
    }

    public void setActualBatteryCapacity(float actualBatteryCapacity) {
        this.actualBatteryCapacity = actualBatteryCapacity;
    }

    public int getAccPedal() {
        return accPedal;
    }

    public void setAccPedal(int accPedal) {
        this.accPedal = accPedal;
    }

    public int getEngineSystemStatus() {
        return engineSystemStatus;
    }

    public void setEngineSystemStatus(int engineSystemStatus) {
        this.engineSystemStatus = engineSystemStatus;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getRightTurnSignal() {
        return rightTurnSignal;
    }

    public void setRightTurnSignal(int rightTurnSignal) {
        this.rightTurnSignal = rightTurnSignal;
    }

    public int getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(int engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public String getChrgStatus() {
        return chrgStatus;
    }

    public void setChrgStatus(String chrgStatus) {
        this.chrgStatus = chrgStatus;
    }

    public int getPositionLamp() {
        return positionLamp;
    }

    public void setPositionLamp(int positionLamp) {
        this.positionLamp = positionLamp;
    }

    public int getRemainingFuel() {
        return remainingFuel;
    }

    public void setRemainingFuel(int remainingFuel) {
        this.remainingFuel = remainingFuel;
    }

    public int getDriverBuckleSwitch() {
        return driverBuckleSwitch;
    }

    public void setDriverBuckleSwitch(int driverBuckleSwitch) {
        this.driverBuckleSwitch = driverBuckleSwitch;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getRightFrontDoorrWindow() {
        return rightFrontDoorrWindow;
    }

    public void setRightFrontDoorrWindow(int rightFrontDoorrWindow) {
        this.rightFrontDoorrWindow = rightFrontDoorrWindow;
    }

    public int getConditionidle() {
        return conditionidle;
    }

    public void setConditionidle(int conditionidle) {
        this.conditionidle = conditionidle;
    }

    public int getTurnLndicatorRight() {
        return turnLndicatorRight;
    }

    public void setTurnLndicatorRight(int turnLndicatorRight) {
        this.turnLndicatorRight = turnLndicatorRight;
    }

    public float getSymbolRrrorRate() {
        return symbolRrrorRate;
    }

    public void setSymbolRrrorRate(float symbolRrrorRate) {
        this.symbolRrrorRate = symbolRrrorRate;
    }

    public int getAirConditioningSetTime() {
        return airConditioningSetTime;
    }

    public void setAirConditioningSetTime(int airConditioningSetTime) {
        this.airConditioningSetTime = airConditioningSetTime;
    }

    public int getAbsStatus() {
        return absStatus;
    }

    public void setAbsStatus(int absStatus) {
        this.absStatus = absStatus;
    }

    public double getLeftAnteriorWindowDegree() {
        return leftAnteriorWindowDegree;
    }

    public void setLeftAnteriorWindowDegree(double leftAnteriorWindowDegree) {
        this.leftAnteriorWindowDegree = leftAnteriorWindowDegree;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getLeftRearDoor() {
        return leftRearDoor;
    }

    public void setLeftRearDoor(int leftRearDoor) {
        this.leftRearDoor = leftRearDoor;
    }

    public int getBatterySocState() {
        return batterySocState;
    }

    public void setBatterySocState(int batterySocState) {
        this.batterySocState = batterySocState;
    }

    public double getAlti() {
        return alti;
    }

    public void setAlti(double alti) {
        this.alti = alti;
    }

    public String getIgnitionTime() {
        return ignitionTime;
    }

    public void setIgnitionTime(String ignitionTime) {
        this.ignitionTime = ignitionTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getValetModeStatus() {
        return valetModeStatus;
    }

    public void setValetModeStatus(int valetModeStatus) {
        this.valetModeStatus = valetModeStatus;
    }

    public int getKeylessEntryStartSystemStatus() {
        return keylessEntryStartSystemStatus;
    }

    public void setKeylessEntryStartSystemStatus(int keylessEntryStartSystemStatus) {
        this.keylessEntryStartSystemStatus = keylessEntryStartSystemStatus;
    }

    public int getTurnLndicator() {
        return turnLndicator;
    }

    public void setTurnLndicator(int turnLndicator) {
        this.turnLndicator = turnLndicator;
    }

    public int getTireTemperatureStatus() {
        return tireTemperatureStatus;
    }

    public void setTireTemperatureStatus(int tireTemperatureStatus) {
        this.tireTemperatureStatus = tireTemperatureStatus;
    }

    public int getFrontFogLight() {
        return frontFogLight;
    }

    public void setFrontFogLight(int frontFogLight) {
        this.frontFogLight = frontFogLight;
    }

    public int getTyrePressureStatus() {
        return tyrePressureStatus;
    }

    public void setTyrePressureStatus(int tyrePressureStatus) {
        this.tyrePressureStatus = tyrePressureStatus;
    }

    public int getRightRearDoorLock() {
        return rightRearDoorLock;
    }

    public void setRightRearDoorLock(int rightRearDoorLock) {
        this.rightRearDoorLock = rightRearDoorLock;
    }

    public int getLeftRearDoorLock() {
        return leftRearDoorLock;
    }

    public void setLeftRearDoorLock(int leftRearDoorLock) {
        this.leftRearDoorLock = leftRearDoorLock;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Returns 0, read as 2G under the field's legend, until set; values outside 0 to 3 are
     * returned unchanged.
     */
    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getLdwStatus() {
        return ldwStatus;
    }

    public void setLdwStatus(int ldwStatus) {
        this.ldwStatus = ldwStatus;
    }

    /**
     * Stored as a plain int, so the legend's code 01 arrives as 1 and 12 as 12. The tens digit
     * separates the 熄火 codes 0 to 3 from the 行车 codes 10 to 12: for 11, 11 / 10 = 1 and 11 % 10 =
     * 1.
     */
    public int getAirStatus() {
        return airStatus;
    }

    public void setAirStatus(int airStatus) {
        this.airStatus = airStatus;
    }

    /**
     * Returns the int as stored. The field's legend lists two-part codes, and this class neither
     * splits the value nor checks it against them.
     */
    public int getBcmStatus() {
        return bcmStatus;
    }

    public void setBcmStatus(int bcmStatus) {
        this.bcmStatus = bcmStatus;
    }

    public float getIgniteCumulativeMileage() {
        return igniteCumulativeMileage;
    }

    public void setIgniteCumulativeMileage(float igniteCumulativeMileage) {
        this.igniteCumulativeMileage = igniteCumulativeMileage;
    }

    /**
     * The is-prefix on a boolean gives the JavaBeans property repay; it reads false until set.
     */
    public boolean isRepay() {
        return repay;
    }

    public void setRepay(boolean repay) {
        this.repay = repay;
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public int getEngineCoolantStatus() {
        return engineCoolantStatus;
    }

    public void setEngineCoolantStatus(int engineCoolantStatus) {
        this.engineCoolantStatus = engineCoolantStatus;
    }

    public double getLeftRearWindowDegree() {
        return leftRearWindowDegree;
    }

    public void setLeftRearWindowDegree(double leftRearWindowDegree) {
        this.leftRearWindowDegree = leftRearWindowDegree;
    }

    public int getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(int accStatus) {
        this.accStatus = accStatus;
    }

    public int getPowerStatusFeedBack() {
        return powerStatusFeedBack;
    }

    public void setPowerStatusFeedBack(int powerStatusFeedBack) {
        this.powerStatusFeedBack = powerStatusFeedBack;
    }

    public int getHighBeam() {
        return highBeam;
    }

    public void setHighBeam(int highBeam) {
        this.highBeam = highBeam;
    }

    public int getAirbagSystemStatus() {
        return airbagSystemStatus;
    }

    public void setAirbagSystemStatus(int airbagSystemStatus) {
        this.airbagSystemStatus = airbagSystemStatus;
    }

    public int getLcdarStatus() {
        return lcdarStatus;
    }

    public void setLcdarStatus(int lcdarStatus) {
        this.lcdarStatus = lcdarStatus;
    }

    /**
     * Under its legend 0 means the indicator is on, so an object that never had this set reads as
     * indicator on.
     */
    public int getTurnLndicatorLeft() {
        return turnLndicatorLeft;
    }

    public void setTurnLndicatorLeft(int turnLndicatorLeft) {
        this.turnLndicatorLeft = turnLndicatorLeft;
    }

    public int getLeftFrontDoor() {
        return leftFrontDoor;
    }

    public void setLeftFrontDoor(int leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    /**
     * Returns 0, open under the legend, until set, regardless of the four per-window fields.
     */
    public int getWindow() {
        return window;
    }

    public void setWindow(int window) {
        this.window = window;
    }

    public int getMachineOilStatus() {
        return machineOilStatus;
    }

    public void setMachineOilStatus(int machineOilStatus) {
        this.machineOilStatus = machineOilStatus;
    }

    public int getKeyPosition() {
        return keyPosition;
    }

    public void setKeyPosition(int keyPosition) {
        this.keyPosition = keyPosition;
    }

    public int getVehicleStabilityControlSystemStatus() {
        return vehicleStabilityControlSystemStatus;
    }

    public void setVehicleStabilityControlSystemStatus(int vehicleStabilityControlSystemStatus) {
        this.vehicleStabilityControlSystemStatus = vehicleStabilityControlSystemStatus;
    }

    /**
     * Returns the very AirBean reference passed to setAir, not a copy, so changes made through it
     * show in this object; null until set.
     */
    public AirBean getAir() {
        return air;
    }

    /**
     * Stores the reference as passed, null included; no copy is taken.
     */
    public void setAir(AirBean air) {
        this.air = air;
    }

    public float getTotalOdometer() {
        return totalOdometer;
    }

    public void setTotalOdometer(float totalOdometer) {
        this.totalOdometer = totalOdometer;
    }

    public int getShiftPosition() {
        return shiftPosition;
    }

    public void setShiftPosition(int shiftPosition) {
        this.shiftPosition = shiftPosition;
    }

    public int getPassengerWarningLamp() {
        return passengerWarningLamp;
    }

    public void setPassengerWarningLamp(int passengerWarningLamp) {
        this.passengerWarningLamp = passengerWarningLamp;
    }

    public int getTransmissionSystemStatus() {
        return transmissionSystemStatus;
    }

    public void setTransmissionSystemStatus(int transmissionSystemStatus) {
        this.transmissionSystemStatus = transmissionSystemStatus;
    }

    /**
     * Per the JavaBeans get-prefix for non-boolean types, the property name is isHistoryPoi.
     */
    public int getIsHistoryPoi() {
        return isHistoryPoi;
    }

    public void setIsHistoryPoi(int isHistoryPoi) {
        this.isHistoryPoi = isHistoryPoi;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns 0, off under the legend, until set; values other than 0 or 1 are stored and returned
     * as is.
     */
    public int getSentryModeStatus() {
        return sentryModeStatus;
    }

    public void setSentryModeStatus(int sentryModeStatus) {
        this.sentryModeStatus = sentryModeStatus;
    }

    /**
     * The sunroof int is separate from position 11 of door and from entry 20 of status; each holds
     * its own copy of the sunroof state and none is updated from the others.
     */
    public int getSunroof() {
        return sunroof;
    }

    public void setSunroof(int sunroof) {
        this.sunroof = sunroof;
    }
}
