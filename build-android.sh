#!/usr/bin/env bash
# Puts the served AARs' classes on the class paths and runs Debian's aapt for R and the resource apk.
# Arguments: the work folder (holding aar-main/ and aar-test/), the main classes folder, the folder for the
# test-only AARs' classes, framework-res.apk.
set -euo pipefail
work=$1; classes=$2; test_classes=$3; framework=$4
base=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$classes" "$test_classes" "$work/gen" "$work/x"

# unpack_jar JAR DEST: the jar's contents without META-INF (some jars hold only META-INF).
unpack_jar() {
    local tmp="$work/x/jar"
    rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -qo "$1" -d "$tmp"
    rm -rf "$tmp/META-INF"
    cp -r "$tmp/." "$2/"
}

res_args=(); packages=()
for scope in main test; do
    dest=$classes; [ "$scope" = test ] && dest=$test_classes
    for aar in "$work/aar-$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar); dir="$work/x/$name"
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unpack_jar "$jar" "$dest"
        done
        [ "$scope" = main ] || continue
        # androidx.core redefines attributes that support-compat has: its resources are left out.
        case "$name" in androidx.*) continue ;; esac
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -J "$work/gen" --custom-package ru.welsavia.channelone --extra-packages "$extra" \
    -F "$work/resources.ap_"
