package pt.vodafone.tvnetvoz.model;

parcelable ChannelPack;
