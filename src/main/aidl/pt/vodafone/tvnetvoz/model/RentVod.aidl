package pt.vodafone.tvnetvoz.model;

parcelable RentVod;
