/*
 * Holds one snapshot of a vehicle's reported state as a mutable bean with a large set of private
 * fields, most reached through a getter and setter pair. Every method reads or writes exactly one
 * field, with no checks, conversion, side effects or links between fields. Values go in through
 * setters in any order and come out through getters. Numeric fields start at zero, booleans at
 * false and references at null, so a value that was never set cannot be told apart from a reported
 * zero or false.
 */
package com.beltenor.base.bean;

/**
 * Built through the implicit no-argument constructor, so each field keeps its Java default until
 * its setter runs. The class declares no equals, hashCode or toString, so two instances with
 * identical values still compare by identity. There is no synchronization: an instance filled on
 * one thread and read on another needs outside coordination.
 */
public class CarData {
    /**
     *  车辆空调设定目标温度
     */
    private int airConditioningSetTemperature;
    /**
     * 总里程
     */
    private float totalOdometer;
    /**
     * 当前车辆bcm综合状态
     */
    private int bcmStatus;
    /**
     * 车速
     */
    private float vehicleSpeed;
    /**
     * 经度
     */
    private double lng;
    /**
     * 车辆空调风量等级
     */
    private int airConditioningHairRatings;
    /**
     * 主驾驶安全带
     */
    private float driverBuckleSwitch;
    /**
     * 前雾灯
     */
    private int frontFoglamp;
    /**
     * 电池 SOC
     */
    private int batterySoc;
    /**
     * 车辆发动机转速
     */
    private int engineSpeed;
    /**
     * 紫外灯状态
     */
    private int ultraVioletLightStatus;
    /**
     * 左后车门
     */
    private int leftRearDoor;
    /**
     * 电池实际容量
     */
    private float actualBatteryCapacity;
    /**
     * 车辆档位
     */
    private int shiftPosition;
    /**
     * 车牌号
     */
    private String license;
    /**
     * 左前轮轮胎气压
     */
    private int lfTyrePressure;
    /**
     * 左前胎胎温
     */
    private float leftFrontTireTemperature;
    /**
     * 右后车窗开度
     */
    private float rightRearWindowDegree;
    /**
     * 车辆gps时间
     */
    private String gpsTime;
    /**
     * 当前车辆前舱状态
     */
    private int hood;
    /**
     * 危险警示灯状态
     */
    private int dangerousLightStatus;
    /**
     * 车辆发动机是否处于燃油切断（断油）状态
     */
    private int engineFuelCutOffFlag;
    /**
     * 蓄电池电压异常
     */
    private int batteryVoltageError;
    /**
     * 剩余油量可行驶里程
     */
    private float remainedOilMile;
    /**
     * 百公里油耗
     */
    private float fuelConsumption100km;
    /**
     * 电池充电状态
     */
    private int batteryChargeStatus;
    /**
     * 昨日行驶里程
     */
    private float totalMeterYesterday;
    /**
     * 左转向灯
     */
    private int leftTurnSignal;
    /**
     * 左前车窗开度
     */
    private float leftAnteriorWindowDegree;
    /**
     * 车辆驾驶员门开关状态
     */
    private int driverDoor;
    /**
     * 右前车窗开度
     */
    private float rightAnteriorWindowDegree;
    /**
     * 车辆ID
     */
    private String carId;
    /**
     * 总剩余里程
     */
    private int totalResidualMileage;
    /**
     * 电源线状态
     */
    private int powerLineStatus;
    /**
     * 副驾驶安全带状态
     */
    private int passengerBuckleSwitch;
    /**
     * 右后车门玻璃升降状态
     */
    private int rightRearWindow;
    /**
     * 电池充电时剩余时间
     */
    private int chargDeltMins;
    /**
     * 右前胎胎温
     */
    private float rightFrontTireTemperature;
    /**
     * 助力转向系统状态
     */
    private int assistantSteeringStatus;
    /**
     * 右后门锁
     */
    private int rightRearDoorLock;
    /**
     * 检测时间
     */
    private String checkTime;
    /**
     * 空调状态
     */
    private int airStatus;
    /**
     * 协议版本
     */
    private int protocolVer;
    /**
     * DSS 上传地址
     */
    private String dssUploadUrl;
    /**
     * 点火时间
     */
    private String ignitionTime;
    /**
     * gps 数据是否有效
     */
    private boolean validGps;
    /**
     * 卫星数
     */
    private int satNum;
    /**
     * 剩余电量
     */
    private float remainPower;
    /**
     * 环境温度
     */
    private int environmentalTemp;
    /**
     * 行驶速度
     */
    private float speed;
    /**
     * 昨日费用
     */
    private float feeCostYesterday;
    /**
     * 请求ID
     */
    private String requestId;
    /**
     * 燃油压力低标志
     */
    private int fulePressureLowFlag;
    /**
     * 车系ID
     */
    private String seriesId;
    /**
     * 服务器时间
     */
    private String serverTime;
    /**
     * 左后胎胎温
     */
    private float leftRearTireTemperature;
    /**
     * 电池实际容量状态
     */
    private int actualBatteryCapacityState;
    /**
     * 左后门锁
     */
    private int leftRearDoorLock;
    /**
     * 后雾灯
     */
    private int rearFogLight;
    /**
     * 后雾灯
     */
    private int rearFoglamp;
    /**
     * 车辆安全气囊状态
     */
    private int airbagSystemStatus;
    /**
     * 左后警示灯
     */
    private int leftRearWarningLamp;
    /**
     * 右后胎压
     */
    private int rrTyrePressure;
    /**
     * 右转向灯
     */
    private int rightTurnSignal;
    /**
     *  功能码
     */
    private String funCode;
    /**
     * 用户总数
     */
    private int totalUserNum;
    /**
     * 怠速工况
     */
    private int conditionidle;
    /**
     * 车辆航向角
     */
    private float heading;
    /**
     * 引擎状态
     */
    private int engineStatus;
    /**
     * 电池 SOC 状态
     */
    private int batterySocState;
    /**
     * 钥匙报警
     */
    private int keyAlarm;
    /**
     * 代客模式状态
     */
    private int valetModeStatus;
    /**
     * 电源状态反馈
     */
    private int powerStatusFeedBack;
    /**
     * 后备箱状态
     */
    private int trunk;
    /**
     * 右后胎胎温
     */
    private float rightRearTireTemperature;
    /**
     * 副驾驶车门
     */
    private int passengerDoor;
    /**
     * 车辆预估剩余油量
     */
    private int remainingFuel;
    /**
     * ACC 状态
     */
    private int accStatus;
    /**
     * 车辆电子手刹状态
     */
    private int electronichandbrakeStatus;
    /**
     * 无钥匙进入启动系统状态
     */
    private int keylessEntryStartSystemStatus;
    /**
     * 锁车状态
     */
    private String lockedStatus;
    /**
     * 钥匙位置
     */
    private int keyPosition;
    /**
     * 发动机冷却液状态
     */
    private int engineCoolantStatus;
    /**
     * 左后车窗升降状态
     */
    private int leftRearWindow;
    /**
     * 左后轮轮胎气压
     */
    private int lrTyrePressure;
    /**
     * 车机当前网络类型
     */
    private int networkType;

    /**
     * Stored as a float and passed through unchanged, so callers get whatever scale and unit the
     * value was set with.
     */
    private float engineWaterTemp;

    /**
     * Read and written only through getAlti and setAlti. Nothing here ties it to lat, lng or
     * validGps, so it can hold a nonzero value while validGps is false.
     */
    private float alti;

    private boolean isValidGps;

    /**
     * An int rather than a boolean, so any nonzero value is possible. A fresh instance reports 0
     * whether or not the value was ever received.
     */
    private int keyLowPower;

    private int ldwStatus;

    private int lfPressureWarning;

    /**
     * A double, like lng, so coordinates keep more precision than the float fields. The two have
     * separate setters, and nothing checks that both were set, so one can stay at 0.0 while the
     * other holds a real value.
     */
    private double lat;

    /**
     * The accessors use this exact spelling, so any code that finds the property by its getter
     * name depends on the field and method names staying as written.
     */
    private float symbolRrrorRate;

    private int totalScore;

    /**
     * The accessors share this spelling (getCutchPedal, setCutchPedal). Renaming only the field,
     * or only the methods, would break callers that use the other.
     */
    private int cutchPedal;

    private int reverseRadarStatus;

    /**
     * A float total that is kept apart from igniteCumulativeOil and totalOdometer; no method
     * computes one from another.
     */
    private float igniteCumulativeMileage;

    private int rfPressureWarning;

    private int machineOilStatus;

    /**
     * The accessors keep this spelling (getSignaIntensity), so that name is what callers must use.
     */
    private int signaIntensity;

    private int airConditioningHairDirection;

    /**
     * Like every time value in this class, it is a plain String with no parsing or format check.
     * Comparing or ordering times is left to callers and works only if the strings share one
     * layout.
     */
    private String recordTime;

    /**
     * A String that is independent of the int carStatus and of stateDescription; setting one
     * leaves the others unchanged.
     */
    private String status;

    /**
     * A float, while maintainMileageRemaind and lastMaintainMileage are Strings. Arithmetic across
     * them needs the String ones parsed first, and those start as null while this one starts at 0.
     */
    private float maintainSpaceMileage;

    private int rightRearDoor;

    private int lowBeam;

    private float oilAvrgCostYesterday;

    /**
     * A float kept separately from the int remainingFuel, so a fractional value here has no
     * counterpart there unless a caller rounds it.
     */
    private float oil;

    private int pm25;

    /**
     * Independent of batteryVoltage, batterySoc and remainPower. Each has its own setter, and none
     * is derived from another.
     */
    private float battery;

    private int transmissionSystemStatus;

    /**
     * A separate field from positionLamp, with its own accessors. Writing one leaves the other at
     * its old value.
     */
    private int positionLight;

    private int brakePedal;

    private int accPedal;

    private int brakeFluidStatus;

    /**
     * An int that is independent of the String field status and of the String lockedStatus.
     */
    private int carStatus;

    private String insurancePhone;

    private String maintainMileageRemaind;

    private float igniteCumulativeOil;

    private int positionLamp;

    /**
     * The snake_case name carries into its accessors (getRealname_auth_status), so that spelling
     * is the property name callers see.
     */
    private String realname_auth_status;

    /**
     * Holds a reference to another object. The setter stores the reference as given, so later
     * changes made through that object show up through getRankLevelName.
     */
    private RankLevelName rankLevelName;

    /**
     * A String stored as given, with no trimming, case change or length check.
     */
    private String vin;

    private String terminalTime;

    private String deviceType;

    private String dssDownLoad;

    private String insuranceName;

    /**
     * Independent of leftTurnSignal. A caller that reads only one of the two sees nothing written
     * to the other.
     */
    private int turnLndicatorLeft;

    private String stateDescription;

    private String lastUpdatedTime;

    private String carName;

    /**
     * Mirrors lcdarStatus only in shape; each is a plain int with its own accessors and no shared
     * logic.
     */
    private int lcdalStatus;

    private String currentDevice;

    /**
     * An int kept separately from engineStatus, engineSpeed and the String fireStatus.
     */
    private int engineSystemStatus;

    private int handlebrakeStatus;

    private int diverWindow;

    /**
     * Stored as a String, so a value such as "12000" must be parsed before any mileage arithmetic.
     */
    private String lastMaintainMileage;

    private int lcdarStatus;

    private int driverDoorLock;

    /**
     * A String, unlike most status fields in this class, so it starts as null rather than 0 and
     * has to be compared with equals, not ==.
     */
    private String fireStatus;

    private int driverWarningLamp;

    private String realname_auth_url;

    private int sunroof;

    private String userId;

    private int rfTyrePressure;

    private int passengerWarningLamp;

    private String deviceTime;

    /**
     * An int kept separately from airConditioningSetTemperature; setting one has no effect on the
     * other.
     */
    private int airConditioningSetTime;

    private String carUniqueCode;

    /**
     * A boolean whose getter follows the is-prefix form (isRepay). It reads false until
     * setRepay(true) runs.
     */
    private boolean repay;

    private int turnLndicatorRight;

    private int rightRearWarningLamp;

    private float batteryVoltage;

    private String tuid;

    /**
     * A separate field from frontFoglamp, differing only in the case and spelling of the suffix.
     * Each has its own getter and setter.
     */
    private int frontFogLight;

    private int absStatus;

    private int highBeam;

    /**
     * An int rather than a boolean, so the getter is getIsHistoryPoi and the property name keeps
     * the is prefix. Any value, not just 0 or 1, can be stored.
     */
    private int isHistoryPoi;

    /**
     * An int like isHistoryPoi, read through getIsPrivacyDrvingHistory. That spelling is what
     * callers must use.
     */
    private int isPrivacyDrvingHistory;

    /**
     * A double, while the other window-degree fields are floats. Callers that copy it into a float
     * need an explicit cast.
     */
    private double leftRearWindowDegree;

    private int lrPressureWarning;

    private int passengerDoorLock;

    private int passengerWindow;

    /**
     * Kept apart from remainedOilMile and totalResidualMileage, which is an int. Nothing sums
     * them.
     */
    private float remainedPowerMile;

    private int rrPressureWarning;

    private int shiftPositionStatus;

    /**
     * A single int kept separately from the four per-tyre temperature floats. Nothing here derives
     * it from them or keeps it in step.
     */
    private int tireTemperatureStatus;

    /**
     * Independent of the per-tyre pressure ints and the per-tyre warning ints. Setting a tyre
     * pressure does not change this field.
     */
    private int tyrePressureStatus;

    private int vehicleStabilityControlSystemStatus;

    /**
     * A float kept apart from environmentalTemp, which is an int. The two can differ in precision
     * and are never reconciled.
     */
    private float vehicleTemperature;

    public int getKeyLowPower() {
        return keyLowPower;
    }

    /**
     * Assigns the value as given. A sequence of calls keeps only the last value, so 1 followed by
     * 0 leaves 0.
     */
    public void setKeyLowPower(int keyLowPower) {
        this.keyLowPower = keyLowPower;
    }

    public float getRightRearWindowDegree() {
        return rightRearWindowDegree;
    }

    /**
     * No clamping: -5 or 150 is stored unchanged, and so is NaN, so range checks belong to
     * callers.
     */
    public void setRightRearWindowDegree(float rightRearWindowDegree) {
        this.rightRearWindowDegree = rightRearWindowDegree;
    }

    public int getAirConditioningSetTemperature() {
        return airConditioningSetTemperature;
    }

    /**
     * Takes an int, so a fractional set point must be converted first. A cast such as (int) 22.5
     * stores 22 because the cast truncates toward zero.
     */
    public void setAirConditioningSetTemperature(int airConditioningSetTemperature) {
        this.airConditioningSetTemperature = airConditioningSetTemperature;
    }

    public int getBatterySoc() {
        return batterySoc;
    }

    /**
     * Any int is accepted, so out-of-range readings such as -1 or 120 pass straight through to
     * getBatterySoc.
     */
    public void setBatterySoc(int batterySoc) {
        this.batterySoc = batterySoc;
    }

    public int getElectronichandbrakeStatus() {
        return electronichandbrakeStatus;
    }

    public void setElectronichandbrakeStatus(int electronichandbrakeStatus) {
        this.electronichandbrakeStatus = electronichandbrakeStatus;
    }

    public float getFeeCostYesterday() {
        return feeCostYesterday;
    }

    public void setFeeCostYesterday(float feeCostYesterday) {
        this.feeCostYesterday = feeCostYesterday;
    }

    public int getKeyAlarm() {
        return keyAlarm;
    }

    public void setKeyAlarm(int keyAlarm) {
        this.keyAlarm = keyAlarm;
    }

    public int getSatNum() {
        return satNum;
    }

    public void setSatNum(int satNum) {
        this.satNum = satNum;
    }

    /**
     * Returns null until setRealname_auth_url has been called with a non-null value.
     */
    public String getRealname_auth_url() {
        return realname_auth_url;
    }

    public void setRealname_auth_url(String realname_auth_url) {
        this.realname_auth_url = realname_auth_url;
    }

    public int getReverseRadarStatus() {
        return reverseRadarStatus;
    }

    public void setReverseRadarStatus(int reverseRadarStatus) {
        this.reverseRadarStatus = reverseRadarStatus;
    }

    public int getPassengerDoorLock() {
        return passengerDoorLock;
    }

    public void setPassengerDoorLock(int passengerDoorLock) {
        this.passengerDoorLock = passengerDoorLock;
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

    public int getEngineStatus() {
        return engineStatus;
    }

    public void setEngineStatus(int engineStatus) {
        this.engineStatus = engineStatus;
    }

    public int getPositionLight() {
        return positionLight;
    }

    public void setPositionLight(int positionLight) {
        this.positionLight = positionLight;
    }

    /**
     * Returns null on a fresh instance, so callers that use the value must handle that case.
     */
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

    public String getDssUploadUrl() {
        return dssUploadUrl;
    }

    public void setDssUploadUrl(String dssUploadUrl) {
        this.dssUploadUrl = dssUploadUrl;
    }

    public float getVehicleSpeed() {
        return vehicleSpeed;
    }

    public void setVehicleSpeed(float vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
    }

    /**
     * Returns 0.0 until set. Because 0.0 is also a valid coordinate, only validGps or an outside
     * check can tell real data apart.
     */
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

    public float getRightRearTireTemperature() {
        return rightRearTireTemperature;
    }

    public void setRightRearTireTemperature(float rightRearTireTemperature) {
        this.rightRearTireTemperature = rightRearTireTemperature;
    }

    public float getMaintainSpaceMileage() {
        return maintainSpaceMileage;
    }

    public void setMaintainSpaceMileage(float maintainSpaceMileage) {
        this.maintainSpaceMileage = maintainSpaceMileage;
    }

    public int getLeftRearWarningLamp() {
        return leftRearWarningLamp;
    }

    public void setLeftRearWarningLamp(int leftRearWarningLamp) {
        this.leftRearWarningLamp = leftRearWarningLamp;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getEngineFuelCutOffFlag() {
        return engineFuelCutOffFlag;
    }

    public void setEngineFuelCutOffFlag(int engineFuelCutOffFlag) {
        this.engineFuelCutOffFlag = engineFuelCutOffFlag;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getLeftTurnSignal() {
        return leftTurnSignal;
    }

    public void setLeftTurnSignal(int leftTurnSignal) {
        this.leftTurnSignal = leftTurnSignal;
    }

    /**
     * Returns the same object reference that was stored, not a copy.
     */
    public RankLevelName getRankLevelName() {
        return rankLevelName;
    }

    public void setRankLevelName(RankLevelName rankLevelName) {
        this.rankLevelName = rankLevelName;
    }

    public String getLastMaintainMileage() {
        return lastMaintainMileage;
    }

    public void setLastMaintainMileage(String lastMaintainMileage) {
        this.lastMaintainMileage = lastMaintainMileage;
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

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDiverWindow() {
        return diverWindow;
    }

    public void setDiverWindow(int diverWindow) {
        this.diverWindow = diverWindow;
    }

    public String getInsurancePhone() {
        return insurancePhone;
    }

    public void setInsurancePhone(String insurancePhone) {
        this.insurancePhone = insurancePhone;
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

    public float getLeftRearTireTemperature() {
        return leftRearTireTemperature;
    }

    public void setLeftRearTireTemperature(float leftRearTireTemperature) {
        this.leftRearTireTemperature = leftRearTireTemperature;
    }

    /**
     * Reads validGps, which is false on a fresh instance, so an instance that never received a
     * position reports no valid fix.
     */
    public boolean isValidGps() {
        return validGps;
    }

    public void setValidGps(boolean validGps) {
        this.validGps = validGps;
    }

    public String getRealname_auth_status() {
        return realname_auth_status;
    }

    public void setRealname_auth_status(String realname_auth_status) {
        this.realname_auth_status = realname_auth_status;
    }

    public int getRightRearDoor() {
        return rightRearDoor;
    }

    public void setRightRearDoor(int rightRearDoor) {
        this.rightRearDoor = rightRearDoor;
    }

    public int getBatteryChargeStatus() {
        return batteryChargeStatus;
    }

    public void setBatteryChargeStatus(int batteryChargeStatus) {
        this.batteryChargeStatus = batteryChargeStatus;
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

    public int getLeftRearWindow() {
        return leftRearWindow;
    }

    public void setLeftRearWindow(int leftRearWindow) {
        this.leftRearWindow = leftRearWindow;
    }

    public int getProtocolVer() {
        return protocolVer;
    }

    public void setProtocolVer(int protocolVer) {
        this.protocolVer = protocolVer;
    }

    public String getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(String currentDevice) {
        this.currentDevice = currentDevice;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public float getHeading() {
        return heading;
    }

    /**
     * Stores the heading as given, without normalization: 370 stays 370 rather than becoming 10,
     * and negative values are kept.
     */
    public void setHeading(float heading) {
        this.heading = heading;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getLeftFrontTireTemperature() {
        return leftFrontTireTemperature;
    }

    public void setLeftFrontTireTemperature(float leftFrontTireTemperature) {
        this.leftFrontTireTemperature = leftFrontTireTemperature;
    }

    public int getDriverDoorLock() {
        return driverDoorLock;
    }

    public void setDriverDoorLock(int driverDoorLock) {
        this.driverDoorLock = driverDoorLock;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getDssDownLoad() {
        return dssDownLoad;
    }

    public void setDssDownLoad(String dssDownLoad) {
        this.dssDownLoad = dssDownLoad;
    }

    public int getActualBatteryCapacityState() {
        return actualBatteryCapacityState;
    }

    public void setActualBatteryCapacityState(int actualBatteryCapacityState) {
        this.actualBatteryCapacityState = actualBatteryCapacityState;
    }

    public int getSunroof() {
        return sunroof;
    }

    public void setSunroof(int sunroof) {
        this.sunroof = sunroof;
    }

    public float getRightAnteriorWindowDegree() {
        return rightAnteriorWindowDegree;
    }

    public void setRightAnteriorWindowDegree(float rightAnteriorWindowDegree) {
        this.rightAnteriorWindowDegree = rightAnteriorWindowDegree;
    }

    /**
     * Returns an int while the related remainedOilMile and remainedPowerMile are floats. Combining
     * them widens this value to float.
     */
    public int getTotalResidualMileage() {
        return totalResidualMileage;
    }

    public void setTotalResidualMileage(int totalResidualMileage) {
        this.totalResidualMileage = totalResidualMileage;
    }

    /**
     * 排名
     */
    private String ranking;

    /**
     * Returns a String, so ordering ranks needs parsing first: compared as strings, "10" sorts
     * before "9".
     */
    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public float getOilAvrgCostYesterday() {
        return oilAvrgCostYesterday;
    }

    public void setOilAvrgCostYesterday(float oilAvrgCostYesterday) {
        this.oilAvrgCostYesterday = oilAvrgCostYesterday;
    }

    public int getLrPressureWarning() {
        return lrPressureWarning;
    }

    public void setLrPressureWarning(int lrPressureWarning) {
        this.lrPressureWarning = lrPressureWarning;
    }

    public int getRrPressureWarning() {
        return rrPressureWarning;
    }

    public void setRrPressureWarning(int rrPressureWarning) {
        this.rrPressureWarning = rrPressureWarning;
    }

    public float getTotalMeterYesterday() {
        return totalMeterYesterday;
    }

    public void setTotalMeterYesterday(float totalMeterYesterday) {
        this.totalMeterYesterday = totalMeterYesterday;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getDangerousLightStatus() {
        return dangerousLightStatus;
    }

    public void setDangerousLightStatus(int dangerousLightStatus) {
        this.dangerousLightStatus = dangerousLightStatus;
    }

    /**
     * Returns a String that may be null, unlike the int lock fields such as driverDoorLock, which
     * start at 0.
     */
    public String getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(String lockedStatus) {
        this.lockedStatus = lockedStatus;
    }

    /**
     * An int with no unit conversion. A fresh instance reports 0, the same as a reported zero
     * remaining.
     */
    public int getChargDeltMins() {
        return chargDeltMins;
    }

    public void setChargDeltMins(int chargDeltMins) {
        this.chargDeltMins = chargDeltMins;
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

    public float getRemainedOilMile() {
        return remainedOilMile;
    }

    public void setRemainedOilMile(float remainedOilMile) {
        this.remainedOilMile = remainedOilMile;
    }

    public int getAirConditioningHairDirection() {
        return airConditioningHairDirection;
    }

    public void setAirConditioningHairDirection(int airConditioningHairDirection) {
        this.airConditioningHairDirection = airConditioningHairDirection;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public float getRightFrontTireTemperature() {
        return rightFrontTireTemperature;
    }

    public void setRightFrontTireTemperature(float rightFrontTireTemperature) {
        this.rightFrontTireTemperature = rightFrontTireTemperature;
    }

    public int getRightRearWarningLamp() {
        return rightRearWarningLamp;
    }

    public void setRightRearWarningLamp(int rightRearWarningLamp) {
        this.rightRearWarningLamp = rightRearWarningLamp;
    }

    public int getRearFogLight() {
        return rearFogLight;
    }

    public void setRearFogLight(int rearFogLight) {
        this.rearFogLight = rearFogLight;
    }

    public String getMaintainMileageRemaind() {
        return maintainMileageRemaind;
    }

    public void setMaintainMileageRemaind(String maintainMileageRemaind) {
        this.maintainMileageRemaind = maintainMileageRemaind;
    }

    /**
     * Returns the int as stored. A fresh instance reports 0, so closed or absent cannot be told
     * from an unset value.
     */
    public int getDriverDoor() {
        return driverDoor;
    }

    public void setDriverDoor(int driverDoor) {
        this.driverDoor = driverDoor;
    }

    public float getVehicleTemperature() {
        return vehicleTemperature;
    }

    public void setVehicleTemperature(float vehicleTemperature) {
        this.vehicleTemperature = vehicleTemperature;
    }

    public int getTotalUserNum() {
        return totalUserNum;
    }

    public void setTotalUserNum(int totalUserNum) {
        this.totalUserNum = totalUserNum;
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

    /**
     * Returns an int rather than a boolean, so callers testing it as a flag must decide how values
     * other than 0 and 1 are treated.
     */
    public int getIsPrivacyDrvingHistory() {
        return isPrivacyDrvingHistory;
    }

    public void setIsPrivacyDrvingHistory(int isPrivacyDrvingHistory) {
        this.isPrivacyDrvingHistory = isPrivacyDrvingHistory;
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

    public int getFulePressureLowFlag() {
        return fulePressureLowFlag;
    }

    public void setFulePressureLowFlag(int fulePressureLowFlag) {
        this.fulePressureLowFlag = fulePressureLowFlag;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public float getRemainedPowerMile() {
        return remainedPowerMile;
    }

    public void setRemainedPowerMile(float remainedPowerMile) {
        this.remainedPowerMile = remainedPowerMile;
    }

    /**
     * Returns 0.0 until setLat runs. Reading lat without lng gives only half a position.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getEngineSpeed() {
        return engineSpeed;
    }

    public void setEngineSpeed(int engineSpeed) {
        this.engineSpeed = engineSpeed;
    }

    public int getRightTurnSignal() {
        return rightTurnSignal;
    }

    public void setRightTurnSignal(int rightTurnSignal) {
        this.rightTurnSignal = rightTurnSignal;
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

    /**
     * Returns a float while getPassengerBuckleSwitch returns an int. Equality tests across the two
     * compare 1.0f with 1 after widening, which is true.
     */
    public float getDriverBuckleSwitch() {
        return driverBuckleSwitch;
    }

    public void setDriverBuckleSwitch(float driverBuckleSwitch) {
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

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getRfPressureWarning() {
        return rfPressureWarning;
    }

    public void setRfPressureWarning(int rfPressureWarning) {
        this.rfPressureWarning = rfPressureWarning;
    }

    public int getConditionidle() {
        return conditionidle;
    }

    public void setConditionidle(int conditionidle) {
        this.conditionidle = conditionidle;
    }

    public float getSymbolRrrorRate() {
        return symbolRrrorRate;
    }

    public void setSymbolRrrorRate(float symbolRrrorRate) {
        this.symbolRrrorRate = symbolRrrorRate;
    }

    public int getTurnLndicatorRight() {
        return turnLndicatorRight;
    }

    public void setTurnLndicatorRight(int turnLndicatorRight) {
        this.turnLndicatorRight = turnLndicatorRight;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    /**
     * Replaces any earlier description in full; nothing is appended or merged.
     */
    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getCarUniqueCode() {
        return carUniqueCode;
    }

    public void setCarUniqueCode(String carUniqueCode) {
        this.carUniqueCode = carUniqueCode;
    }

    public int getRrTyrePressure() {
        return rrTyrePressure;
    }

    public void setRrTyrePressure(int rrTyrePressure) {
        this.rrTyrePressure = rrTyrePressure;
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

    public float getLeftAnteriorWindowDegree() {
        return leftAnteriorWindowDegree;
    }

    public void setLeftAnteriorWindowDegree(float leftAnteriorWindowDegree) {
        this.leftAnteriorWindowDegree = leftAnteriorWindowDegree;
    }

    public int getLfPressureWarning() {
        return lfPressureWarning;
    }

    public void setLfPressureWarning(int lfPressureWarning) {
        this.lfPressureWarning = lfPressureWarning;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
    }

    public int getBatterySocState() {
        return batterySocState;
    }

    public void setBatterySocState(int batterySocState) {
        this.batterySocState = batterySocState;
    }

    public int getLeftRearDoor() {
        return leftRearDoor;
    }

    public void setLeftRearDoor(int leftRearDoor) {
        this.leftRearDoor = leftRearDoor;
    }

    /**
     * Returns the float exactly as last set, with no rounding or unit change.
     */
    public float getAlti() {
        return alti;
    }

    public void setAlti(float alti) {
        this.alti = alti;
    }

    public String getIgnitionTime() {
        return ignitionTime;
    }

    public void setIgnitionTime(String ignitionTime) {
        this.ignitionTime = ignitionTime;
    }

    /**
     * Reads speed, which is a separate field from vehicleSpeed. The two can hold different values
     * at once.
     */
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

    public int getTireTemperatureStatus() {
        return tireTemperatureStatus;
    }

    public void setTireTemperatureStatus(int tireTemperatureStatus) {
        this.tireTemperatureStatus = tireTemperatureStatus;
    }

    public int getLfTyrePressure() {
        return lfTyrePressure;
    }

    public void setLfTyrePressure(int lfTyrePressure) {
        this.lfTyrePressure = lfTyrePressure;
    }

    public float getOil() {
        return oil;
    }

    public void setOil(float oil) {
        this.oil = oil;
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

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public int getLeftRearDoorLock() {
        return leftRearDoorLock;
    }

    public void setLeftRearDoorLock(int leftRearDoorLock) {
        this.leftRearDoorLock = leftRearDoorLock;
    }

    /**
     * Returns an int whose values are not interpreted anywhere in this class.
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

    public int getAirStatus() {
        return airStatus;
    }

    public void setAirStatus(int airStatus) {
        this.airStatus = airStatus;
    }

    public int getBcmStatus() {
        return bcmStatus;
    }

    public void setBcmStatus(int bcmStatus) {
        this.bcmStatus = bcmStatus;
    }

    /**
     * A float total. Past 16,777,216 a float cannot hold every whole number, so adding 1 at that
     * size can leave the stored value unchanged.
     */
    public float getIgniteCumulativeMileage() {
        return igniteCumulativeMileage;
    }

    public void setIgniteCumulativeMileage(float igniteCumulativeMileage) {
        this.igniteCumulativeMileage = igniteCumulativeMileage;
    }

    /**
     * Boolean getter using the is prefix; false until setRepay(true) runs.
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

    public int getRfTyrePressure() {
        return rfTyrePressure;
    }

    public void setRfTyrePressure(int rfTyrePressure) {
        this.rfTyrePressure = rfTyrePressure;
    }

    public int getPassengerDoor() {
        return passengerDoor;
    }

    public void setPassengerDoor(int passengerDoor) {
        this.passengerDoor = passengerDoor;
    }

    public int getEngineCoolantStatus() {
        return engineCoolantStatus;
    }

    public void setEngineCoolantStatus(int engineCoolantStatus) {
        this.engineCoolantStatus = engineCoolantStatus;
    }

    /**
     * Returns a double, unlike the other window-degree getters, so storing it in a float needs a
     * cast such as (float) getLeftRearWindowDegree().
     */
    public double getLeftRearWindowDegree() {
        return leftRearWindowDegree;
    }

    /**
     * Accepts float arguments through widening, so 37.5f is stored as the double 37.5 with no
     * loss.
     */
    public void setLeftRearWindowDegree(double leftRearWindowDegree) {
        this.leftRearWindowDegree = leftRearWindowDegree;
    }

    public int getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(int accStatus) {
        this.accStatus = accStatus;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getPowerStatusFeedBack() {
        return powerStatusFeedBack;
    }

    public void setPowerStatusFeedBack(int powerStatusFeedBack) {
        this.powerStatusFeedBack = powerStatusFeedBack;
    }

    public int getRightRearWindow() {
        return rightRearWindow;
    }

    public void setRightRearWindow(int rightRearWindow) {
        this.rightRearWindow = rightRearWindow;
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

    public int getTurnLndicatorLeft() {
        return turnLndicatorLeft;
    }

    public void setTurnLndicatorLeft(int turnLndicatorLeft) {
        this.turnLndicatorLeft = turnLndicatorLeft;
    }

    public int getPassengerWindow() {
        return passengerWindow;
    }

    public void setPassengerWindow(int passengerWindow) {
        this.passengerWindow = passengerWindow;
    }

    public int getMachineOilStatus() {
        return machineOilStatus;
    }

    public void setMachineOilStatus(int machineOilStatus) {
        this.machineOilStatus = machineOilStatus;
    }

    public float getRemainPower() {
        return remainPower;
    }

    public void setRemainPower(float remainPower) {
        this.remainPower = remainPower;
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

    public int getLrTyrePressure() {
        return lrTyrePressure;
    }

    public void setLrTyrePressure(int lrTyrePressure) {
        this.lrTyrePressure = lrTyrePressure;
    }

    /**
     * Returns the float as set. It is not computed from batteryVoltage, batterySoc or remainPower.
     */
    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public int getPowerLineStatus() {
        return powerLineStatus;
    }

    public void setPowerLineStatus(int powerLineStatus) {
        this.powerLineStatus = powerLineStatus;
    }

    /**
     * Float odometer. Beyond 16,777,216, for example, 16,777,217 is stored as 16,777,216, so very
     * large totals lose whole-unit precision.
     */
    public float getTotalOdometer() {
        return totalOdometer;
    }

    public void setTotalOdometer(float totalOdometer) {
        this.totalOdometer = totalOdometer;
    }

    /**
     * Returns the int as stored. It is independent of shiftPositionStatus, and nothing keeps the
     * two consistent.
     */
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
     * Read through getIsHistoryPoi rather than an is-style boolean getter, because the field is an
     * int.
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

    /**
     * Stores the String as given. Later calls overwrite it, so only the most recent request id
     * stays on the instance.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
