package pt.vodafone.tvnetvoz.model;

parcelable VODRented;
