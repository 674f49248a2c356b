package model;

public class EpgProgram {
}
