package com.sellanex.gdgoenkaudaipur.dlogic;

public class ProductItemsData {
}
