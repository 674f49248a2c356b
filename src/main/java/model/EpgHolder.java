package model;

public class EpgHolder {
}
