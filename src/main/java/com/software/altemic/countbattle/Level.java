package com.software.altemic.countbattle;

/**
 * One row of the level table in Data, which cannot change after construction. The constructor
 * argument order matches the column header written there.
 */
public class Level    {
    private int Level;
    private int MinPoints;
    private int MaxPoints;
    private int Multiplier;
    private int RangeFrom;
    private int RangeTo;
    private int TaskTime;
    private int FakeRangeFrom;
    private int FakeRangeTo;
   public Level(int _level, int _minPoints, int _maxPoints, int _multiplier, int _rangeFrom, int _rangeTo, int _taskTime, int _fakeRangeFrom, int _fakeRangeTo)
   {
       Level = _level;
       MinPoints = _minPoints;
       MaxPoints = _maxPoints;
       Multiplier = _multiplier;
       RangeFrom = _rangeFrom;
       RangeTo = _rangeTo;
       TaskTime = _taskTime;
       FakeRangeFrom = _fakeRangeFrom;
       FakeRangeTo = _fakeRangeTo;
   }

    /**
     * Returns the level number, not a points value.
     */
    public int getNumber(){return Level;}
    public int getMinPoints(){return MinPoints;}
    public int getMaxPoints(){return MaxPoints;}
    public int getMultiplier(){return Multiplier;}
    public int getRangeFrom(){return RangeFrom;}
    public int getRangeTo(){return RangeTo;}
    public int getTaskTime(){return TaskTime;}
    public int getFakeRangeFrom(){return FakeRangeFrom;}
    public int getFakeRangeTo(){return FakeRangeTo;}
}
