package model;

public class CategoryCache {
}
